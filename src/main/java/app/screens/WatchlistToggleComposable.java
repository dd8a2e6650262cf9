/*
 * Recomposition callback that redraws ProfileScreens.appLogoHeader with the flag captured at
 * creation.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WatchlistToggleComposable implements Function2 {
    public final int $changed;
    public final boolean $progress;

    public WatchlistToggleComposable(boolean progress, int changed) {
        this.$progress = progress;
        this.$changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The stored changed mask gets its lowest, force bit set and is passed through
        // updateChangedFlags. The caller's changed argument is unboxed and ignored.
        ProfileScreens.appLogoHeader(
                this.$progress, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1)
        );
        return Unit.INSTANCE;
    }
}
