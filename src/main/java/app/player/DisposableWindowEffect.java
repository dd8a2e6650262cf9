/*
 * Cleanup object handed back from a Compose DisposableEffect. dispose undoes what the matching
 * effect set up, and the mode fixed by each constructor picks what is undone. The four Object
 * fields hold different types in each mode, so dispose casts them back to the types the chosen
 * constructor stored.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.ResultKt;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class DisposableWindowEffect implements DisposableEffectResult {
    @Override
    public final void dispose() {
        switch (mode) {
            // Mode 0 restores orientation and system bars; mode 1 unregisters the screen listeners.
            case 0: {
                // Orientation is restored only when both the activity and a saved orientation
                // exist. A null saved value leaves the current orientation request in place.
                if (target != null) {
                    Activity activity = (Activity) target;
                    Integer previous = (Integer) savedState;
                    if (previous != null) {
                        activity.setRequestedOrientation(previous);
                    }
                }
                if (windowOrContext != null) {
                    WindowInsetsControllerCompat controller = (WindowInsetsControllerCompat) callback;
                    if (controller != null) {
                        // The controller's implementation call: the system bars are shown again.
                        controller.show(WindowInsetsCompat.Type.systemBars());
                        // Setting decor-fits back to true makes the window lay its content inside
                        // the system bar insets again.
                        WindowCompat.setDecorFitsSystemWindows((android.view.Window) windowOrContext, true);
                    }
                }
                break;
            }
            default: {
                // unregisterReceiver throws for a receiver that is not registered. The failure is
                // caught and wrapped in a discarded Result, so the display listener below is still
                // removed.
                try {
                    ((Context) windowOrContext).unregisterReceiver((ScreenOffReceiver) callback);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                if (target != null) {
                    ((android.hardware.display.DisplayManager) target).unregisterDisplayListener((DisplayChangeListener) savedState);
                }
                break;
            }
        }
        return;
    }

    /**
     * Mode 0 keeps the activity in target, the saved orientation Integer in savedState, the Window
     * in windowOrContext and the insets controller in callback, which matches the casts in
     * dispose.
     */
    public DisposableWindowEffect(final Activity target, final Integer windowOrContext, final Window savedState, final WindowInsetsControllerCompat holder) {
        super();
        this.target = target;
        this.savedState = windowOrContext;
        this.windowOrContext = savedState;
        this.callback = holder;
        this.mode = 0;
    }

    /**
     * Mode 1 keeps the DisplayManager, the display listener, the Context and the screen-off
     * receiver. The scope parameter is not stored.
     */
    public DisposableWindowEffect(final DisposableEffectScope scope, final DisplayManager target, final DisplayChangeListener savedState, final Context windowOrContext, final ScreenOffReceiver callback) {
        super();
        this.target = target;
        this.savedState = savedState;
        this.windowOrContext = windowOrContext;
        this.callback = callback;
        this.mode = 1;
    }

    public final Object callback;
    public final Object savedState;
    public final Object target;
    public final Object windowOrContext;
    public final int mode;
}
