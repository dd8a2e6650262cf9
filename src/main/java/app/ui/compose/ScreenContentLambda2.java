/*
 * Keeps the arguments of one of two composable calls so the call can be replayed against a new
 * Composer. Which constructor was used fixes variant, and invoke switches on it to forward the
 * stored values and saved change flags to MobileBottomTabBar or c2_2.a.
 */
package app.ui.compose;

import androidx.compose.material3.SwitchColors;
import app.animation.c2_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

// Restart lambda that recomposes either the bottom tab bar (variant 0) or a checked control (variant 1).
public final class ScreenContentLambda2 implements Function2 {
    public final int variant;
    /**
     * Shared slot: a MobileTab for variant 0 and the a2_2 value for variant 1. The casts in invoke
     * depend on this pairing.
     */
    public final Object $activeTab;
    public final Function1 onChange;
    public final Modifier modifier;
    /**
     * Variant 0 also stores checked and passes it as MobileBottomTabBar's fourth argument.
     */
    public final boolean checked;
    public final boolean enabled;
    /**
     * Change bits captured at the first call and re-sent on each replay.
     */
    public final int changedFlags;

    public ScreenContentLambda2(MobileTab tab, Function1 onChange, Modifier modifier, boolean checked, boolean enabled, int changedFlags) {
        this.variant = 0;
        this.$activeTab = tab;
        this.onChange = onChange;
        this.modifier = modifier;
        this.checked = checked;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    public ScreenContentLambda2(boolean checked, Function1 onChange, Modifier modifier, boolean enabled, a2_2 colors, int changedFlags) {
        this.variant = 1;
        this.checked = checked;
        this.onChange = onChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.$activeTab = colors;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object $force) {
        switch (this.variant) {
            case 0:
                recomposeTabBar((MobileTab) this.$activeTab, this.onChange, this.modifier, this.checked, this.enabled, (Composer) $composer, this.changedFlags);
                return Unit.INSTANCE;
            // Only the two constructors set variant, to 0 or 1, so this branch always means
            // variant 1.
            default:
                recomposeToggle(this.checked, this.onChange, this.modifier, this.enabled, (a2_2) this.$activeTab, (Composer) $composer, this.changedFlags);
                return Unit.INSTANCE;
        }
    }

    private static Unit recomposeTabBar(MobileTab mobileTab, Function1 onChange, Modifier modifier, boolean checked, boolean enabled, Composer composer, int changedFlags) {
        // OR-ing 1 sets the force bit of the Compose change flags so the replayed call runs its
        // body instead of skipping; the result goes through updateChangedFlags before the call.
        MobileBottomTabKt.MobileBottomTabBar(mobileTab, onChange, modifier, checked, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }

    private static Unit recomposeToggle(boolean checked, Function1 onChange, Modifier modifier, boolean enabled, a2_2 colors, Composer composer, int changedFlags) {
        // Same forced replay as the tab bar, with colors recovered from the shared slot.
        c2_2.a(checked, onChange, modifier, enabled, colors, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
