/*
 * Cleanup that runs when a Compose disposable effect leaves the composition: it releases the
 * speech recognizer holder, hides the software keyboard if one was given, then clears focus unless
 * isRemembered is true.
 */
package app.screens;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.autoplay.SpeechRecognizerHolder;

public final class DisposableEffectHandle implements DisposableEffectResult {
    public final SpeechRecognizerHolder handle;
    public final SoftwareKeyboardController cleanup;
    public final boolean isRemembered;
    public final FocusManager onDispose;

    public DisposableEffectHandle(SpeechRecognizerHolder handle, SoftwareKeyboardController cleanup, boolean isRemembered, FocusManager onDispose) {
        this.handle = handle;
        this.cleanup = cleanup;
        this.isRemembered = isRemembered;
        this.onDispose = onDispose;
    }

    @Override
    public final void dispose() {
        // Release comes first and does not depend on any flag, so the holder is freed even when
        // focus is kept.
        this.handle.release();
        SoftwareKeyboardController cleanup = this.cleanup;
        // cleanup may be null. When it is set, the software keyboard is hidden.
        if (cleanup != null) {
            cleanup.hide();
        }
        if (this.isRemembered) {
            return;
        }
        // Passing false asks for a clear of the current focus that is not forced.
        this.onDispose.clearFocus(false);
    }
}
