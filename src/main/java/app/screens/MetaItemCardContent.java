/*
 * A two-argument function that takes a Composer and a number. It calls OpenCardUi.openCard with
 * the card item, progress, texts, flags, width, PosterSizes and modifier captured at construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.data.home.HomeMetaItem;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetaItemCardContent implements Function2 {
    public final int $$changed;
    public final int $$changed1;
    public final PosterSizes $actions;
    public final boolean $isEnabled;
    public final boolean $isFocused;
    public final boolean $isSelected;
    public final boolean $isWatched;
    public final Modifier $modifier;
    public final Float $progress;
    public final String $subtitle;
    public final String $title;
    public final int $width;
    public final HomeMetaItem $item;

    public MetaItemCardContent(HomeMetaItem homeMetaItem, Float progress, String title, boolean isWatched, String subtitle, boolean isFocused, int width, boolean isEnabled, boolean isSelected, PosterSizes posterSizes, Modifier modifier, int changed, int changed1) {
        this.$item = homeMetaItem;
        this.$progress = progress;
        this.$title = title;
        this.$isWatched = isWatched;
        this.$subtitle = subtitle;
        this.$isFocused = isFocused;
        this.$width = width;
        this.$isEnabled = isEnabled;
        this.$isSelected = isSelected;
        this.$actions = posterSizes;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // OR-ing 1 sets bit 0 of the first word before updateChangedFlags; for example a captured
        // 6 goes in as 7. The second word goes in as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // $actions holds the PosterSizes and goes in tenth, between isSelected and the modifier.
        OpenCardUi.openCard(this.$item, this.$progress, this.$title, this.$isWatched, this.$subtitle, this.$isFocused, this.$width, this.$isEnabled, this.$isSelected, this.$actions, this.$modifier, composer, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
