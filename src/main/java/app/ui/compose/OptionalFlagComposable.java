/*
 * Repeats one of two composable calls with stored arguments. The constructor taking enabled first
 * selects HomeScreensKt.OptionalFlagScreen, and the one taking onClick first selects
 * BellebexHelpers.renderMobileSearch.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.bellebex.BellebexHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionalFlagComposable implements Function2 {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats any non-zero value as
     * the second.
     */
    public final int mode;
    public final Function0 onClick;
    public final Function1 content;
    public final boolean enabled;
    /**
     * Stored changed mask; the integer given to invoke is read and ignored in its favour.
     */
    public final int changedFlags;

    public OptionalFlagComposable(boolean enabled, Function0 onClick, Function1 content, int changedFlags) {
        this.mode = 0;
        this.enabled = enabled;
        this.onClick = onClick;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    /**
     * With `onClick` first the mode is 1, which re-invokes BellebexHelpers.renderMobileSearch.
     */
    public OptionalFlagComposable(Function0 onClick, Function1 content, boolean enabled, int changedFlags) {
        this.mode = 1;
        this.onClick = onClick;
        this.content = content;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.mode) {
            case 0:
                // Both branches set bit 1 of the stored mask and normalise it with
                // updateChangedFlags. They pass it first, ahead of the callbacks, the Composer and
                // finally enabled.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                boolean enabled = this.enabled;
                HomeScreensKt.OptionalFlagScreen(updateChangedFlags, this.onClick, this.content, composer, enabled);
                return Unit.INSTANCE;
            default:
                BellebexHelpers.renderMobileSearch(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.onClick, this.content, composer, this.enabled);
                return Unit.INSTANCE;
        }
    }
}
