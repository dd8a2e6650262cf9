/*
 * Renders one row of a lazy track list. Compose calls invoke with the item scope, the row index,
 * the composer and change bits, and the row is built from the SelectableTrackItem at that index.
 * The row's click action and focus-neighbour lambda are remembered in the composer and rebuilt
 * only when their keys change. Both are passed to PlaybackUtils.OptionRow along with the title,
 * the suffix and the selection state. items and groups must each have an entry for every index
 * Compose asks for.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import androidx.compose.foundation.lazy.LazyItemScope;

import com.ralvonia.tv.PlayerViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import androidx.compose.ui.graphics.Shadow;

import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;

import kotlin.text.StringsKt;

import androidx.compose.ui.Modifier;

import java.util.List;

public final class LazyTrackItem implements Function4 {
    public final int selectedIndex;
    public final PlayerViewModel viewModel;
    public final MutableState selectedState;
    public final ExoPlayer player;
    public final MutableState trackState;
    public final List items;
    public final List groups;
    public final List tracks;
    public final MutableState expandedState;
    public final FocusRequester lookup;

    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4) {
        final LazyItemScope itemScope = (LazyItemScope) p1;
        final int index = ((Number) p2).intValue();
        final Composer composer = (Composer) p3;
        final int composerChangedValue = ((Number) p4).intValue();
        int composerChangedValue2;
        // When the caller has not marked the scope's state (bits 0x6 clear), the composer is asked
        // whether it changed. It records 4 for changed or 2 for unchanged and keeps the caller's
        // other bits.
        if ((composerChangedValue & 0x6) == 0) {
            composerChangedValue2 = (composer.changed(itemScope) ? 4 : 2) | composerChangedValue;
        } else {
            composerChangedValue2 = composerChangedValue;
        }

        // The index gets the same treatment in the next slot: 32 for changed or 16 for unchanged.
        if ((composerChangedValue & 0x30) == 0) {
            composerChangedValue2 |= composer.changed(index) ? 32 : 16;
        }

        // shouldExecute runs the body unless the masked bits equal 0x92, with bit 0x1 passed so
        // the composer can still decide. A skipped row keeps its previous output through
        // skipToGroupEnd.
        if (composer.shouldExecute((composerChangedValue2 & 0x93) != 0x92, composerChangedValue2 & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, composerChangedValue2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }

            final SelectableTrackItem trackOption = (SelectableTrackItem) this.items.get(index);
            composer.startReplaceGroup(1281179690);

            final String s = trackOption.getTitleLine();
            String s2 = trackOption.getInlineFormatSuffix();

            // A blank suffix is passed on as null rather than as blank text.
            if (StringsKt.isBlank(s2)) {
                s2 = null;
            }

            // Only the row whose index equals selectedIndex is drawn as selected. With
            // selectedIndex 2, row 2 is highlighted and no other row is.
            final boolean selected = this.selectedIndex == index;

            final Shadow shadow = PlaybackUtils.defaultTextShadow;
            final long animMs = PlaybackUtils.controlsAnimMs;
            composer.startReplaceGroup(41350398);
            // The click action is rebuilt when the view model, the selected state, the player,
            // this row's track or the track state changes. The non-short-circuit | makes every
            // changed check run, so the composer's recorded slots stay aligned on each pass.
            final boolean clickKeysChanged = composer.changedInstance(this.viewModel) | composer.changed(this.selectedState) | composer.changedInstance(this.player) | composer.changed(trackOption) | composer.changed(this.trackState);
            Object rememberedClick = composer.rememberedValue();
            if (clickKeysChanged || rememberedClick == Composer.Companion.getEmpty()) {
                rememberedClick = new ResetSubtitleTrackAction(this.viewModel, this.player, trackOption, this.selectedState, this.trackState, this.expandedState);
                composer.updateRememberedValue(rememberedClick);
            }

            final Function0 onClick = (Function0) rememberedClick;
            composer.endReplaceGroup();

            // Each row takes its focus requester from groups at the same index, so requesting
            // focus on groups[i] lands on row i.
            final Modifier focusModifier = FocusRequesterModifierKt.focusRequester(Modifier.Companion, (FocusRequester) this.groups.get(index));
            composer.startReplaceGroup(41405698);
            // The focus lambda is keyed on the groups list, the tracks list and the index. The
            // index check reuses the caller's bits when they already say whether the index
            // changed.
            final boolean contentKeysChanged = composer.changedInstance(this.groups) | (((composerChangedValue2 & 0x70) ^ 0x30) > 32 && composer.changed(index) || (composerChangedValue2 & 0x30) == 0x20) | composer.changedInstance(this.tracks);
            Object rememberedContent = composer.rememberedValue();
            if (contentKeysChanged || rememberedContent == Composer.Companion.getEmpty()) {
                rememberedContent = new FocusNeighborsLambda(this.groups, index, this.lookup, this.tracks);
                composer.updateRememberedValue(rememberedContent);
            }

            final Function1 contentLambda = (Function1) rememberedContent;
            composer.endReplaceGroup();

            PlaybackUtils.OptionRow(s, s2, null, selected, false, null, shadow, animMs, onClick, FocusPropertiesKt.focusProperties(focusModifier, contentLambda), composer, 113271168, 0, 96);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    public LazyTrackItem(final List list, final int matchingSource, final PlayerViewModel viewModel, final MutableState selectedState, final ExoPlayer player, final MutableState trackState, final List groups, final List tracks, final MutableState expandedState, final FocusRequester lookup) {
        this.items = list;
        this.selectedIndex = matchingSource;
        this.viewModel = viewModel;
        this.selectedState = selectedState;
        this.player = player;
        this.trackState = trackState;
        this.groups = groups;
        this.tracks = tracks;
        this.expandedState = expandedState;
        this.lookup = lookup;
    }
}
