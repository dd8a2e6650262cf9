/*
 * Writes or clears one string value in a DataStore preferences edit. create copies the value and
 * key into a new instance and stores the MutablePreferences it receives. invokeSuspend then
 * updates the entry for the key from getStringKey. invoke runs the body directly and returns Unit,
 * whatever the body returns.
 */
package app.update;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SaveStringPreference extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final String value;
    public final PreferenceKeys key;

    public SaveStringPreference(String value, PreferenceKeys key, Continuation completion) {
        super(2, completion);
        this.value = value;
        this.key = key;
    }

    @Override
    public final Continuation create(Object preferences, Continuation completion) {
        SaveStringPreference action = new SaveStringPreference(value, key, completion);
        action.preferences = preferences;
        return action;
    }

    @Override
    public final Object invoke(Object preferences, Object completion) {
        SaveStringPreference action = (SaveStringPreference) create((MutablePreferences) preferences, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences editor = (MutablePreferences) preferences;
        Preferences.Key stringKey = key.getStringKey();
        String value = this.value;
        // A null value removes the key instead of storing anything, so readers see the key as
        // absent afterwards; an empty string is stored as is.
        if (value == null) {
            editor.remove(stringKey);
        } else {
            // Overwrites any string already stored under this key.
            editor.set(stringKey, value);
        }
        return Unit.INSTANCE;
    }
}
