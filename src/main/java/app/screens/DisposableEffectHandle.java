package app.screens;

import androidx.compose.runtime.DisposableEffectResult;
import app.autoplay.SpeechRecognizerHolder;

/**
 * Disposal order is fixed: the handle is released first, then the optional cleanup runs, and
 * onDispose runs last.
 */
public final class DisposableEffectHandle implements DisposableEffectResult {
    public final SpeechRecognizerHolder handle;
    public final J0.Y0_2 cleanup;
    public final boolean isRemembered;
    public final n0.k_2 onDispose;

    public DisposableEffectHandle(SpeechRecognizerHolder handle, J0.Y0_2 cleanup, boolean isRemembered, n0.k_2 onDispose) {
        this.handle = handle;
        this.cleanup = cleanup;
        this.isRemembered = isRemembered;
        this.onDispose = onDispose;
    }

    @Override
    public final void dispose() {
        this.handle.release();
        J0.Y0_2 cleanup = this.cleanup;
        // cleanup may be null. When it is set, it must be a J0.x0_2 or the cast throws.
        if (cleanup != null) {
            ((J0.x0_2) cleanup).a();
        }
        // onDispose is skipped when isRemembered is true.
        if (this.isRemembered) {
            return;
        }
        n0.k_2.a(this.onDispose);
    }
}
