/*
 * Carries the captured arguments of one of three composable calls so Compose can run it again as a
 * restart lambda taking a Composer and an Int. The constructor that is used fixes the mode i: 0
 * for CollectionHubTvGrid, 1 for forwarding to a ComposableLambdaImpl, 2 for
 * PlaybackUtils.languagePrefPair. Ten generic slots hold the arguments and their types depend on
 * the mode, so invoke casts each slot back to the type its constructor stored.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.player.PlaybackUtils;
import com.ralvonia.tv.HomeUiState;
import com.ralvonia.tv.data.home.HomeMetaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContent implements Function2 {
    /**
     * Changed-flags bitmask from the first call. Modes 0 and 2 set bit 1 and pass it through
     * updateChangedFlags before calling again; mode 1 passes it unchanged.
     */
    public final int $$changed;

    public final Object arg0;

    public final Object arg1;

    public final Object arg2;

    public final Object arg3;

    public final Object arg4;

    public final Object arg5;

    public final Object arg6;

    public final Object arg7;

    public final Object arg8;
    public final Object arg9;
    public final int i;

    public HomeScreenContent(ComposableLambdaImpl arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, int changed) {
        this.i = 1;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
        this.arg9 = arg9;
        this.$$changed = changed;
    }

    /**
     * Mode 2 stores its parameters out of slot order: arg4 and arg5 take the third and fourth
     * strings, arg3 and arg6 the two actions. The default branch of invoke reads them from the
     * same slots, so both sides must change together.
     */
    public HomeScreenContent(String arg0, String arg1, String arg4, String arg5, Function0 arg3, Function0 arg6, n0.x_2 arg2, n0.x_2 arg7, n0.x_2 arg8, p0.W arg9, int changed) {
        this.i = 2;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg3 = arg3;
        this.arg6 = arg6;
        this.arg2 = arg2;
        this.arg7 = arg7;
        this.arg8 = arg8;
        this.arg9 = arg9;
        this.$$changed = changed;
    }

    /**
     * Mode 0 stores its Function2 in arg9 instead of arg6, leaving arg6 to arg8 for the last three
     * Function1 values. Case 0 passes arg9 in the seventh argument position to match.
     */
    public HomeScreenContent(HomeUiState arg0, HomeMetaItem arg1, n0.x_2 arg2, Function0 arg3, Function1 arg4, Function1 arg5, Function2 arg9, Function1 arg6, Function1 arg7, Function1 arg8, int changed) {
        this.i = 0;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg9 = arg9;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.i) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The lowest bit is set before updateChangedFlags so the restarted composable runs
                // its body rather than skipping.
                int b2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Slots are cast back in the order CollectionHubTvGrid declares its parameters,
                // with the Composer and the updated flags last.
                CollectionHubComposables.CollectionHubTvGrid((HomeUiState) this.arg0, (HomeMetaItem) this.arg1, (n0.x_2) this.arg2, (Function0) this.arg3, (Function1) this.arg4, (Function1) this.arg5, (Function2) this.arg9, (Function1) this.arg6, (Function1) this.arg7, (Function1) this.arg8, composer, b2);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                // Mode 1 keeps the caller's Int and passes it on as the final argument, unlike
                // modes 0 and 2, which only check its type.
                int intValue = ((Integer) obj2).intValue();
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.arg0;
                Object last = this.arg9;
                int changed = this.$$changed;
                // ComposableLambdaImpl.i gets the nine captured values, the stored flags, the live
                // Composer and the Int, and its result is returned as is instead of Unit.
                return ComposableLambdaImpl.i(composableLambdaImpl, this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, this.arg6, this.arg7, this.arg8, last, changed, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int b4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                String str = (String) this.arg0;
                String str2 = (String) this.arg1;
                String str3 = (String) this.arg4;
                String str4 = (String) this.arg5;
                Function0 action = (Function0) this.arg3;
                Function0 action2 = (Function0) this.arg6;
                n0.x_2 param = (n0.x_2) this.arg2;
                n0.x_2 param2 = (n0.x_2) this.arg7;
                n0.x_2 param3 = (n0.x_2) this.arg8;
                p0.W shadow = (p0.W) this.arg9;
                // The casts follow languagePrefPair's parameter order, which differs from the slot
                // numbering set in the mode 2 constructor.
                PlaybackUtils.languagePrefPair(str, str2, str3, str4, action, action2, param, param2, param3, shadow, composer, b4);
                return Unit.INSTANCE;
            }
        }
    }
}
