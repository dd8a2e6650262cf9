/*
 * Renders one row of a lazy list of selectable tracks; Compose calls it once for each index. It
 * reads the track at that index, marks it selected when the index equals selectedIndex, and draws
 * it with PlaybackUtils.OptionRow. The row's click handler (a ClickAction) and its focus
 * neighbours (a FocusNeighborsLambda) are remembered and rebuilt only when the player, the lists
 * or the index change. parts and modifiers are read with the same index, so modifiers needs a
 * FocusRequester for every entry in parts.
 */
package app.player;

import kotlin.jvm.functions.Function1;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class PlayerItemContent implements Function4 {
    public final FocusRequester itemModifier;
    public final List parts;
    public final ExoPlayer player;
    public final int selectedIndex;
    public final List partList;
    public final List modifiers;
    public final MutableState playbackState;

    public PlayerItemContent(List parts, int selectedIndex, ExoPlayer exoPlayer, List partList, List list, MutableState mutableState, FocusRequester itemModifier) {
        this.parts = parts;
        this.selectedIndex = selectedIndex;
        this.player = exoPlayer;
        this.partList = partList;
        this.modifiers = list;
        this.playbackState = mutableState;
        this.itemModifier = itemModifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i;
        LazyItemScope itemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        // Compose change flags: when the caller supplied no bits for a parameter, the code asks
        // the composer whether it changed. It records 4 or 2 for the item scope and 32 or 16 for
        // the index.
        if ((intValue2 & 6) == 0) {
            i = (composer.changed(itemScope) ? 4 : 2) | intValue2;
        } else {
            i = intValue2;
        }
        if ((intValue2 & 48) == 0) {
            i |= composer.changed(intValue) ? 32 : 16;
        }
        // The body is skipped through skipToGroupEnd only when neither argument is flagged as
        // changed and the composer allows skipping. Otherwise the row is rebuilt.
        if (composer.shouldExecute((i & 147) != 146, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, i, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            SelectableTrackItem selectableTrackItem = (SelectableTrackItem) this.parts.get(intValue);
            composer.startReplaceGroup(1315004317);
            String str2 = selectableTrackItem.getTitleLine();
            boolean z = this.selectedIndex == intValue;
            Shadow shadow = PlaybackUtils.defaultTextShadow;
            long j = PlaybackUtils.controlsAnimMs;
            composer.startReplaceGroup(42437265);
            boolean changedInstance = composer.changedInstance(this.player);
            List list = this.partList;
            boolean changedInstance2 = changedInstance | composer.changedInstance(list);
            // Compose change flags: bits 4-6 of i describe the index argument
            int indexFlags = (i & 112) ^ 48;
            // The click handler is recreated when the player or partList instance changes, or when
            // the index is flagged as changed. Otherwise the stored ClickAction is reused, so
            // recompositions keep the same callback object.
            boolean changed = changedInstance2 | ((indexFlags > 32 && composer.changed(intValue)) || (i & 48) == 32);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ClickAction(intValue, 0, this.player, this.partList, this.playbackState);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 actionCallback = (Function0) rememberedValue;
            composer.endReplaceGroup();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            List list2 = this.modifiers;
            Modifier modifier = FocusRequesterModifierKt.focusRequester(modifierCompanion, (FocusRequester) list2.get(intValue));
            composer.startReplaceGroup(42455837);
            // The same index test as above, repeated for the focus group, whose remembered value
            // is keyed on modifiers, partList and the index.
            boolean indexChanged = (indexFlags > 32 && composer.changed(intValue)) || (i & 48) == 32;
            boolean changed2 = composer.changedInstance(list2) | indexChanged | composer.changedInstance(this.partList);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new FocusNeighborsLambda(intValue, this.itemModifier, this.modifiers, this.partList);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 contentLambda = (Function1) rememberedValue2;
            composer.endReplaceGroup();
            // The row receives the title line, the selected flag, the shared text shadow and
            // controlsAnimMs. It also gets the remembered click action and a modifier that
            // attaches this row's FocusRequester and its focus neighbours.
            PlaybackUtils.OptionRow(str2, null, null, z, false, null, shadow, j, actionCallback, FocusPropertiesKt.focusProperties(modifier, contentLambda), composer, 113271168, 0, 98);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
