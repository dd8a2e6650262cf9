package app.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs once per stored marker: remaps the saved background theme index, then sets
 * tvSettingsBgThemeMigrationKey to 1 so later runs leave the index alone.
 */
public final class RetryBackoff extends SuspendLambda implements Function2 {
    public Object scope;

    public RetryBackoff(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        RetryBackoff retryBackoff = new RetryBackoff(2, completion);
        retryBackoff.scope = obj;
        return retryBackoff;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Binds the receiver to a fresh copy; the body's result is dropped and Unit is returned.
        RetryBackoff scope2 = (RetryBackoff) create((S1.b_2) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        scope2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        S1.b_2 preferences = (S1.b_2) this.scope;
        S1.f_2 migrationKey = AppStateKt.tvSettingsBgThemeMigrationKey;
        Integer num = (Integer) preferences.b(migrationKey);
        int i = 0;
        // A missing marker counts as 0, so the remap runs.
        int intValue = num != null ? num.intValue() : 0;
        if (intValue < 1) {
            S1.f_2 themeKey = AppStateKt.tvSettingsBgThemeKey;
            Integer num2 = (Integer) preferences.b(themeKey);
            if (num2 != null) {
                // A missing theme is treated as 0, which is kept as 0 and written back.
                i = num2.intValue();
            }
            int value = i;
            m5.c_2 appScope = AppStateHolder.scope;
            // One-time remap of the stored background theme index
            switch (value) {
                case 0:
                case 1:
                    break;
                // Indices 2 to 7 map to 2n-1; for example 2 becomes 3, 5 becomes 9 and 7 becomes
                // 13.
                case 2:
                    value = 3;
                    break;
                case 3:
                    value = 5;
                    break;
                case 4:
                    value = 7;
                    break;
                case 5:
                    value = 9;
                    break;
                case 6:
                    value = 11;
                    break;
                case 7:
                    value = 13;
                    break;
                default:
                    // Any other value goes through X.d_2.C with 0 and 14.
                    value = X.d_2.C(value, 0, 14);
                    break;
            }
            preferences.e(themeKey, new Integer(value));
            // The marker is handed to e only after the remapped theme.
            preferences.e(migrationKey, new Integer(1));
        }
        return Unit.INSTANCE;
    }
}
