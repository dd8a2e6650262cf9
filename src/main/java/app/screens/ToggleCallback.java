/*
 * Handles a change to a continue-watching switch. Turning it off writes false through
 * SessionController for a profile key. Turning it on only calls onConfirm and writes nothing here.
 * kind 0 writes with setContinueWatchingEnabled and ProfilePrefs' current key. Any other kind
 * writes with setProfileContinueWatching and PrefKeys' active key.
 */
package app.screens;

import android.content.Context;

public final class ToggleCallback implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final int kind;

    public ToggleCallback(Context context, kotlin.jvm.functions.Function0 onConfirm, int kind) {
        this.kind = kind;
        this.context = context;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object newValue) {
        kotlin.Unit _unit = kotlin.Unit.INSTANCE;
        kotlin.jvm.functions.Function0 onConfirm = this.onConfirm;
        Context context = this.context;
        int kind = this.kind;
        // Unboxing throws NullPointerException for null and ClassCastException for a non-Boolean.
        boolean enabled = (Boolean) newValue;
        switch (kind) {
            case 0:
                if (!enabled) {
                    kotlinx.coroutines.CoroutineScope scope = app.home.SessionController.INSTANCE.getScope();
                    app.home.SessionController.INSTANCE.setContinueWatchingEnabled(context, app.ixrivo.ProfilePrefs.currentProfileKey(), false);
                } else {
                    // Enabling is left to onConfirm; this callback never stores true itself.
                    onConfirm.invoke();
                }
                return _unit;
            default:
                if (!enabled) {
                    kotlinx.coroutines.CoroutineScope scope1 = app.home.SessionController.INSTANCE.getScope();
                    app.home.SessionController.INSTANCE.setProfileContinueWatching(context, app.trakt2.PrefKeys.activeProfileKey(), false);
                } else {
                    // Same as kind 0: true only invokes onConfirm.
                    onConfirm.invoke();
                }
                return _unit;
        }
    }
}
