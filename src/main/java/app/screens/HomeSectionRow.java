package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.toast.ActionAdapter;
import app.ui.compose.ItemClickAction;

import com.ralvonia.tv.HomeSection;
import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.List;

/**
 * Lazy item content for one home section's row of posters. It adds per-item focus and key
 * behaviour based on the item's position.
 */
public final class HomeSectionRow implements V4.g_2 {
    public final List items;
    public final HomeSection section;
    public final V4.a_2 onHeaderClick;
    public final int sectionIndex;
    public final n0.x_2 leadingModifier;
    public final n0.x_2 trailingModifier;
    public final V4.c_2 onItemClick;
    public final float cornerRadius;

    public HomeSectionRow(List items, HomeSection section, V4.a_2 onHeaderClick, int sectionIndex, n0.x_2 leadingModifier, n0.x_2 trailingModifier, V4.c_2 onItemClick, float cornerRadius) {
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
        D.d_2 itemScope = (D.d_2) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        if ((changedFlags & 6) == 0) {
            changedFlags |= composer.changed((Object) itemScope) ? 4 : 2;
        }
        if ((changedFlags & 48) == 0) {
            changedFlags |= composer.changed(index) ? 32 : 16;
        }
        if (composer.shouldExecute((changedFlags & 147) != 146, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, changedFlags, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            HomeMetaItem item = (HomeMetaItem) this.items.get(index);
            composer.startReplaceGroup(-677685357);
            // lastIndex comes from section.getItems(), not from items. The two lists must match in
            // size or the edge check misfires.
            int lastIndex = J4.s_2.h0(this.section.getItems());
            // The first and last items of the row get an extra key handler.
            boolean z = index == 0 || index == lastIndex;
            i0.s_2 modifier = i0.p_2.a;
            // Each conditional branch has its own replace group, so the slot table stays aligned
            // when an item moves into or out of the edge position.
            composer.startReplaceGroup(-2100059674);
            if (z) {
                composer.startReplaceGroup(-2100057457);
                // Reuses the caller's flags for index. (flags & 112) equal to 32 gives true and 16
                // gives false. Only other values, for example 0 (48 after xor, above 32), make the
                // composer check index.
                boolean changed = (((changedFlags & 112) ^ 48) > 32 && composer.changed(index)) || (changedFlags & 48) == 32;
                boolean keyChanged = composer.changed(lastIndex) | changed;
                Object rememberedValue = composer.rememberedValue();
                if (keyChanged || rememberedValue == Composer.Companion.getEmpty()) {
                    // Rebuilt whenever index or lastIndex changes, because both values are
                    // captured in the filter.
                    rememberedValue = new DpadKeyFilter(index, lastIndex);
                    composer.updateRememberedValue(rememberedValue);
                }
                V4.c_2 keyFilter = (V4.c_2) rememberedValue;
                composer.endReplaceGroup();
                modifier = A0.d_2.e(modifier, keyFilter);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-2100032843);
            V4.a_2 headerClick = this.onHeaderClick;
            boolean changed2 = composer.changed(headerClick);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = new ActionAdapter(headerClick, 8);
                composer.updateRememberedValue(rememberedValue2);
            }
            V4.c_2 headerHandler = (V4.c_2) rememberedValue2;
            composer.endReplaceGroup();
            i0.s_2 withClickHandler = n0.d_2.u(modifier, headerHandler);
            // Only the first poster of the first section gets the modifier built from
            // leadingModifier. Every other poster adds an empty modifier.
            i0.s_2 withLeadingModifier = withClickHandler.then(this.sectionIndex == 0 && index == 0 ? n0.d_2.k(i0.p_2.a, this.leadingModifier) : i0.p_2.a);
            i0.s_2 trailing = i0.p_2.a;
            composer.startReplaceGroup(-2100017522);
            // Every item in section 0 gets focus properties from trailingModifier. Other sections
            // skip both the group body and the remembered setter.
            if (this.sectionIndex == 0) {
                composer.startReplaceGroup(-2100015088);
                n0.x_2 trailingEntry = this.trailingModifier;
                boolean changed3 = composer.changed(trailingEntry);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                    rememberedValue3 = new FocusPropertiesSetter(trailingEntry, 2);
                    composer.updateRememberedValue(rememberedValue3);
                }
                V4.c_2 propertiesSetter = (V4.c_2) rememberedValue3;
                composer.endReplaceGroup();
                trailing = n0.d_2.i(i0.p_2.a, propertiesSetter);
            }
            composer.endReplaceGroup();
            // Modifier order is fixed: edge key filter, header handler, leading modifier, trailing
            // focus properties.
            i0.s_2 then = withLeadingModifier.then(trailing);
            composer.startReplaceGroup(-2100066454);
            V4.c_2 itemClick = this.onItemClick;
            // changedInstance(item) makes a different item object rebuild the click action, even
            // at the same index.
            boolean changed4 = composer.changed(itemClick) | composer.changedInstance(item);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                rememberedValue4 = new ItemClickAction(itemClick, item, 2);
                composer.updateRememberedValue(rememberedValue4);
            }
            V4.a_2 clickAction = (V4.a_2) rememberedValue4;
            composer.endReplaceGroup();
            // A new corner value is made on each composition from cornerRadius.
            SearchScreenKt.searchBrowsePosterCell(item, clickAction, then, null, new h1.f_2(this.cornerRadius), composer, 0, 8);
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return I4.B_2.a;
    }
}
