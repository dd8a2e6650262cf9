/*
 * Wraps one of four composable calls as a Function2 that takes a Composer and an Integer. The
 * constructor used fixes kind, and invoke switches on kind to cast the shared Object fields back
 * to the types that call expects. Kind 0 renders MobileDetailsScreenKt.ActionsRow, kind 1 calls
 * b_2.h, kind 2 the no-internet screen and kind 3 ScreenSignup. Each branch passes the stored
 * changed flags through updateChangedFlags with the lowest bit set, then returns Unit.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.screens.NoInternetScreens;
import app.screens.ProfileScreens;

public final class ComposableDispatcher implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the invoke branch; only the constructor sets it, always to a value from 0 to 3.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * The type depends on kind: Function1 for 0, String for 1, Function0 for 2 and Function2 for
     * 3. A mismatch throws ClassCastException in invoke, not at construction.
     */
    public final Object second;
    public final boolean flag;
    /**
     * A String for kinds 0, 1 and 3, and a Function0 for kind 2.
     */
    public final Object first;
    /**
     * Compose change bits from the caller, kept so invoke can pass them on.
     */
    public final int changed;

    /**
     * Always kind 3. The default branch of invoke handles it, casting second to kotlin.jvm.functions.Function2
     * and first to String.
     */
    public ComposableDispatcher(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function2 second, boolean flag, String first, int changed) {
        this.kind = 3;
        this.action = action;
        this.second = second;
        this.flag = flag;
        this.first = first;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer c = (Composer) obj;
                ((Integer) obj2).intValue();
                // changed | 1 sets the lowest bit before updateChangedFlags remaps the bits; for
                // example, a stored 6 becomes 7.
                MobileDetailsScreenKt.ActionsRow(this.flag, (String) this.first, this.action, (kotlin.jvm.functions.Function1) this.second, c, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer c2 = (Composer) obj;
                ((Integer) obj2).intValue();
                android.support.v4.media.session.b_2.h((String) this.first, (String) this.second, this.flag, this.action, c2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                Composer c3 = (Composer) obj;
                ((Integer) obj2).intValue();
                NoInternetScreens.noInternetConnectionScreen(this.flag, this.action, (kotlin.jvm.functions.Function0) this.first, (kotlin.jvm.functions.Function0) this.second, c3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            // Kind 3 lands here, as would any other value, although the constructors only set 0 to
            // 3.
            default:
                Composer c4 = (Composer) obj;
                ((Integer) obj2).intValue();
                ProfileScreens.ScreenSignup(this.action, (kotlin.jvm.functions.Function2) this.second, this.flag, (String) this.first, c4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    public ComposableDispatcher(String first, String second, boolean flag, kotlin.jvm.functions.Function0 action, int changed) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    public ComposableDispatcher(boolean flag, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int changed) {
        this.kind = 2;
        this.flag = flag;
        this.action = action;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    public ComposableDispatcher(boolean flag, String first, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 second, int changed) {
        this.kind = 0;
        this.flag = flag;
        this.first = first;
        this.action = action;
        this.second = second;
        this.changed = changed;
    }
}
