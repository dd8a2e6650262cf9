/*
 * A two-argument composable function with two bodies picked by variant. Variant 0 calls
 * SearchScreenKt.searchResultsSectionLazyRow for a home section, and variant 1 calls v.z_2.c with
 * a painter and its drawing options. Each constructor fixes the variant and stores different
 * values in the same Object fields, so invoke casts each field to the type that variant put there.
 * A mismatch throws ClassCastException.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.HomeSection;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.ColorFilter;

public final class SectionComposable implements Function2 {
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
     * Sets variant 0. $modifier holds the list state, $title and $leading hold the two FocusRequester
     * values, $trailing holds the one-argument callback and $content holds the no-argument one.
     */
    public SectionComposable(HomeSection homeSection, int index, float weight, LazyListState lazyListState, FocusRequester cacheEntry, FocusRequester cacheEntry2, Function1 function1, Function0 function0, int changed) {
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
        // Only the two constructors set variant, to 0 or 1, so default is the variant 1 body.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Bit 0 of the captured changed word is set before updateChangedFlags; for example
                // 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                SearchScreenKt.searchResultsSectionLazyRow((HomeSection) this.$section, this.$index, this.$weight, (LazyListState) this.$modifier, (FocusRequester) this.$title, (FocusRequester) this.$leading, (Function1) this.$trailing, (Function0) this.$content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // In variant 1, $index holds the changed word and gets bit 0 set, while $$changed
                // holds the defaults mask and is passed unmodified as the last argument.
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$index | 1);
                ContentScale contentScale = (ContentScale) this.$trailing;
                ColorFilter colorFilter = (ColorFilter) this.$content;
                // $weight carries the alpha here.
                v.z_2.c((Painter) this.$section, (String) this.$modifier, (Modifier) this.$title, (Alignment) this.$leading, contentScale, this.$weight, colorFilter, composer2, updateChangedFlags2, this.$$changed);
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets variant 1 and stores the painter in $section, the content description in $modifier, the
     * modifier in $title, the alignment in $leading, the content scale in $trailing, the alpha in
     * $weight and the color filter in $content.
     */
    public SectionComposable(Painter painter, String contentDescription, Modifier modifier, Alignment alignment, ContentScale contentScale, float alpha, ColorFilter colorFilter, int changed, int defaults) {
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
