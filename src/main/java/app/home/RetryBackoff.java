/*
 * Performs a one-time migration of the stored TV settings background theme index inside a
 * MutablePreferences edit block. create keeps the receiver in scope, and invoke runs the body at
 * once and returns Unit. The remap runs only while the migration marker is missing or below 1;
 * afterwards the marker is 1, so later runs leave the theme alone.
 */
package app.home;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

public final class RetryBackoff extends SuspendLambda implements Function2<Object, Object, Object> {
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
        RetryBackoff scope2 = (RetryBackoff) create((MutablePreferences) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        scope2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.scope;
        Preferences.Key migrationKey = AppStateKt.tvSettingsBgThemeMigrationKey;
        Integer num = (Integer) preferences.get(migrationKey);
        int i = 0;
        // A missing marker counts as 0, so a store that never ran the migration gets it.
        int intValue = num != null ? num.intValue() : 0;
        if (intValue < 1) {
            Preferences.Key themeKey = AppStateKt.tvSettingsBgThemeKey;
            // A missing theme counts as 0, which the switch keeps as 0 and which is then written
            // explicitly.
            Integer num2 = (Integer) preferences.get(themeKey);
            if (num2 != null) {
                i = num2.intValue();
            }
            int value = i;
            CoroutineScope appScope = AppStateHolder.INSTANCE.getScope();
            // One-time remap of the stored background theme index
            switch (value) {
                case 0:
                case 1:
                    break;
                // Indices 2 to 7 map to 2n-1: a stored 2 becomes 3, 4 becomes 7 and 7 becomes 13,
                // while 0 and 1 stay as they are.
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
                // Values from 8 to 14 stay as they are, while out-of-range values are clamped: -3
                // becomes 0 and 20 becomes 14.
                default:
                    // Any other value goes through RangesKt.coerceIn with 0 and 14.
                    value = RangesKt.coerceIn(value, 0, 14);
                    break;
            }
            // The theme is written even when its value is unchanged, and the marker is written
            // after it in the same block.
            preferences.set(themeKey, new Integer(value));
            preferences.set(migrationKey, new Integer(1));
        }
        return Unit.INSTANCE;
    }
}
