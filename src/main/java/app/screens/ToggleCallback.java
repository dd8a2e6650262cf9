package app.screens;

import android.content.Context;

/**
 * Reacts to a toggle change. Switching off writes the continue-watching setting straight away for
 * the active profile, but switching on only calls onConfirm and writes nothing here.
 */
public final class ToggleCallback implements functions.ContentLambda {
    public final Context context;
    public final functions.ActionCallback onConfirm;
    public final int kind;

    public ToggleCallback(Context context, functions.ActionCallback onConfirm, int kind) {
        this.kind = kind;
        this.context = context;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object newValue) {
        core.Unit _unit = core.Unit.INSTANCE;
        functions.ActionCallback onConfirm = this.onConfirm;
        Context context = this.context;
        int kind = this.kind;
        // newValue must be a non-null Boolean, or the cast or unboxing throws.
        boolean enabled = (Boolean) newValue;
        switch (kind) {
            case 0:
                if (!enabled) {
                    coroutines.CoroutineScope scope = app.home.SessionController.scope;
                    // Kind 0 keys the setting by ProfilePrefs.currentProfileKey().
                    app.home.SessionController.setContinueWatchingEnabled(context, app.ixrivo.ProfilePrefs.currentProfileKey(), false);
                } else {
                    onConfirm.invoke();
                }
                return _unit;
            // Every kind other than 0 lands here and uses the PrefKeys profile key and
            // setProfileContinueWatching instead.
            default:
                if (!enabled) {
                    coroutines.CoroutineScope scope1 = app.home.SessionController.scope;
                    app.home.SessionController.setProfileContinueWatching(context, app.trakt2.PrefKeys.activeProfileKey(), false);
                } else {
                    onConfirm.invoke();
                }
                return _unit;
        }
    }
}
