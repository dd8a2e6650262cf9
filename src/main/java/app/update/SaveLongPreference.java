/*
 * Writes one long value into a DataStore preferences edit. create copies the key and value into a
 * new instance and stores the MutablePreferences it receives. invokeSuspend then sets the key from
 * getLongKey to the boxed value. invoke runs the body directly and returns Unit.
 */
package app.update;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveLongPreference extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the edit target as Object; it is cast to MutablePreferences in invoke and again in
     * invokeSuspend, so any other type fails with a ClassCastException.
     */
    public Object preferences;
    public final PreferenceKeys key;
    public final long value;

    public SaveLongPreference(PreferenceKeys key, long value, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SaveLongPreference action = new SaveLongPreference(key, value, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        SaveLongPreference action = (SaveLongPreference) create((MutablePreferences) preferences, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ((MutablePreferences) preferences).set(key.getLongKey(), Long.valueOf(value));
        return Unit.INSTANCE;
    }
}
