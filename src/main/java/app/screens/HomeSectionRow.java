/*
 * Composes one poster cell of a home section for the item at the given index, as lazy-list item
 * content. It builds a modifier chain in fixed order and hands it, with a cached click action, to
 * SearchScreenKt.searchBrowsePosterCell. The chain is: a preview key filter for the first and last
 * cells, a focus-change handler calling the row callback, a focus requester on the first cell of
 * section 0, then focus properties for every cell of section 0. Each lambda is held by the
 * composer and rebuilt only when its inputs change.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.compose.ItemClickAction;

import com.ralvonia.tv.HomeSection;
import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.List;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusChangedModifierKt;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.collections.CollectionsKt;
import androidx.compose.ui.input.key.KeyInputModifierKt;

public final class HomeSectionRow implements Function4 {
    public final List items;
    public final HomeSection section;
    public final Function0 onHeaderClick;
    public final int sectionIndex;
    /**
     * Attached as a focus requester only to index 0 when sectionIndex is 0.
     */
    public final FocusRequester leadingModifier;
    /**
     * Given to FocusPropertiesSetter for every cell of section 0.
     */
    public final FocusRequester trailingModifier;
    public final Function1 onItemClick;
    public final float cornerRadius;

    public HomeSectionRow(List items, HomeSection section, Function0 onHeaderClick, int sectionIndex, FocusRequester leadingModifier, FocusRequester trailingModifier, Function1 onItemClick, float cornerRadius) {
        this.items = items;
        this.section = section;
        this.onHeaderClick = onHeaderClick;
        this.sectionIndex = sectionIndex;
        this.leadingModifier = leadingModifier;
        this.trailingModifier = trailingModifier;
        this.onItemClick = onItemClick;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope itemScope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // Bits 4 and 2 record a scope change, and bits 32 and 16 an index change; the composer is
        // asked only when the caller set neither bit of a pair.
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed((Object) itemScope) ? 4 : 2;
        }
        if ((changedFlags & 48) == 0) {
            changedFlags |= composer.changed(index) ? 32 : 16;
        }
        // Passing false needs bits 2, 16 and 128 set and bit 1 clear, which gives 146; caller
        // flags 0 with nothing changed give 18, so the cell composes.
        if (composer.shouldExecute((changedFlags & 147) != 146, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, changedFlags, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            HomeMetaItem item = (HomeMetaItem) this.items.get(index);
            composer.startReplaceGroup(-677685357);
            // lastIndex comes from section.getItems(), not from items. For 8 section items it is
            // 7; for an empty list it is -1, so only index 0 qualifies.
            int lastIndex = CollectionsKt.getLastIndex(this.section.getItems());
            // The first and last items of the row get an extra key handler.
            boolean z = index == 0 || index == lastIndex;
            Modifier modifier = Modifier.Companion;
            composer.startReplaceGroup(-2100059674);
            if (z) {
                composer.startReplaceGroup(-2100057457);
                // Index bits 32 already mean changed, so the result is true without asking; bits
                // 16 give 16 ^ 48 = 32, not above 32, so it is false. Other patterns, such as 64,
                // ask the composer.
                boolean changed = (((changedFlags & 112) ^ 48) > 32 && composer.changed(index)) || (changedFlags & 48) == 32;
                // Uses | so composer.changed(lastIndex) runs on every pass and its stored value
                // stays current.
                boolean keyChanged = composer.changed(lastIndex) | changed;
                Object rememberedValue = composer.rememberedValue();
                if (keyChanged || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new DpadKeyFilter(index, lastIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function1 keyFilter = (Function1) rememberedValue;
                composer.endReplaceGroup();
                // onPreviewKeyEvent shows each key event to the filter before the cell's own
                // handlers; a true result from the filter stops the event there.
                modifier = KeyInputModifierKt.onPreviewKeyEvent(modifier, keyFilter);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-2100032843);
            Function0 headerClick = this.onHeaderClick;
            boolean changed2 = composer.changed(headerClick);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                // The row's callback runs when one of its posters takes the focus.
                rememberedValue2 = (Function1<FocusState, Unit>) state -> {
                    if (state.isFocused()) headerClick.invoke();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 headerHandler = (Function1) rememberedValue2;
            composer.endReplaceGroup();
            Modifier withClickHandler = FocusChangedModifierKt.onFocusChanged(modifier, headerHandler);
            // Every other cell adds the bare Modifier.Companion, which leaves the chain unchanged.
            Modifier withLeadingModifier = withClickHandler.then(this.sectionIndex == 0 && index == 0 ? FocusRequesterModifierKt.focusRequester(Modifier.Companion, this.leadingModifier) : Modifier.Companion);
            Modifier trailing = Modifier.Companion;
            composer.startReplaceGroup(-2100017522);
            // Applies to every cell of section 0, not just edge cells; cells of other sections get
            // no focus properties.
            if (this.sectionIndex == 0) {
                composer.startReplaceGroup(-2100015088);
                FocusRequester trailingEntry = this.trailingModifier;
                boolean changed3 = composer.changed(trailingEntry);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                    rememberedValue3 = new FocusPropertiesSetter(trailingEntry, 2);
                    composer.updateRememberedValue(rememberedValue3);
                }
                Function1 propertiesSetter = (Function1) rememberedValue3;
                composer.endReplaceGroup();
                trailing = FocusPropertiesKt.focusProperties(Modifier.Companion, propertiesSetter);
            }
            composer.endReplaceGroup();
            Modifier then = withLeadingModifier.then(trailing);
            composer.startReplaceGroup(-2100066454);
            Function1 itemClick = this.onItemClick;
            // Rebuilt when the callback or the item instance changes, so a cell reused for another
            // item never keeps the old item's click.
            boolean changed4 = composer.changed(itemClick) | composer.changedInstance(item);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new ItemClickAction(itemClick, item, 2);
                composer.updateRememberedValue(rememberedValue4);
            }
            Function0 clickAction = (Function0) rememberedValue4;
            composer.endReplaceGroup();
            SearchScreenKt.searchBrowsePosterCell(item, clickAction, then, null, h1.f_2.box(this.cornerRadius), composer, 0, 8);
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
