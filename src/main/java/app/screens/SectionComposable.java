package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.HomeSection;

/**
 * One class serves two unrelated composables. The shared fields hold different types depending on
 * which constructor ran, so every cast in invoke() depends on variant.
 */
public final class SectionComposable implements V4.e_2 {
    public final int $$changed;
    public final Object $content;
    public final int $index;
    public final Object $leading;
    public final Object $modifier;
    public final Object $section;
    public final Object $title;
    public final Object $trailing;
    public final float $weight;
    // Selects which composable invoke() renders.
    public final int variant;

    /**
     * Sets variant 0. $modifier holds the list state, $title and $leading hold the two n0.x_2
     * values, $trailing holds the one-argument callback and $content holds the no-argument one.
     */
    public SectionComposable(HomeSection homeSection, int index, float weight, D.J_2 lazyListState, n0.x_2 cacheEntry, n0.x_2 cacheEntry2, V4.c_2 function1, V4.a_2 function0, int changed) {
        this.variant = 0;
        this.$section = homeSection;
        this.$index = index;
        this.$weight = weight;
        this.$modifier = lazyListState;
        this.$title = cacheEntry;
        this.$leading = cacheEntry2;
        this.$trailing = function1;
        this.$content = function0;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // These casts mirror the first constructor's field assignments. Swapping a field
                // there throws ClassCastException here.
                SearchScreenKt.searchResultsSectionLazyRow((HomeSection) this.$section, this.$index, this.$weight, (D.J_2) this.$modifier, (n0.x_2) this.$title, (n0.x_2) this.$leading, (V4.c_2) this.$trailing, (V4.a_2) this.$content, composer, updateChangedFlags);
                return I4.B_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // In variant 1, $index carries the changed mask and $$changed carries the defaults
                // mask, so the two fields swap roles relative to variant 0.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                G0.j_2 contentScale = (G0.j_2) this.$trailing;
                p0.l colorFilter = (p0.l) this.$content;
                v.z_2.c((u0.c_2) this.$section, (String) this.$modifier, (i0.s_2) this.$title, (i0.k_2) this.$leading, contentScale, this.$weight, colorFilter, composer2, updateChangedFlags2, this.$$changed);
                return I4.B_2.a;
        }
    }

    /**
     * Sets variant 1 and stores painter, description, modifier, alignment, scale, alpha and filter
     * in the shared fields read by the default branch.
     */
    public SectionComposable(u0.c_2 painter, String contentDescription, i0.s_2 modifier, i0.k_2 alignment, G0.j_2 contentScale, float alpha, p0.l colorFilter, int changed, int defaults) {
        this.variant = 1;
        this.$section = painter;
        this.$modifier = contentDescription;
        this.$title = modifier;
        this.$leading = alignment;
        this.$trailing = contentScale;
        this.$weight = alpha;
        this.$content = colorFilter;
        this.$index = changed;
        this.$$changed = defaults;
    }
}
