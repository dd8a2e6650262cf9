/*
 * Toggles speech listening each time it is invoked. Every invoke first clears errorMessage and
 * then takes one of three paths. It reports that recognition is unavailable, stops a session that
 * isListening marks as running, or launches the RECORD_AUDIO permission request. The start path is
 * debounced through lastSpeechStartClickMs, which invoke both reads and writes, so instances that
 * should share the debounce must be given the same MutableLongState. This code only ever sets
 * isListening to false.
 */
package app.screens;

import android.os.SystemClock;
import android.speech.SpeechRecognizer;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

public final class SpeechToggleAction implements kotlin.jvm.functions.Function0 {
    public final boolean speechAvailable;
    public final app.autoplay.SpeechRecognizerHolder speechRecognizer;
    public final androidx.activity.compose.ManagedActivityResultLauncher microphonePermissionLauncher;
    public final MutableState errorMessage;
    public final MutableState isListening;
    public final MutableLongState lastSpeechStartClickMs;

    public SpeechToggleAction(boolean speechAvailable, app.autoplay.SpeechRecognizerHolder speechRecognizer, androidx.activity.compose.ManagedActivityResultLauncher microphonePermissionLauncher, MutableState errorMessage, MutableState isListening, MutableLongState lastSpeechStartClickMs) {
        this.speechAvailable = speechAvailable;
        this.speechRecognizer = speechRecognizer;
        this.microphonePermissionLauncher = microphonePermissionLauncher;
        this.errorMessage = errorMessage;
        this.isListening = isListening;
        this.lastSpeechStartClickMs = lastSpeechStartClickMs;
    }

    @Override
    public final Object invoke() {
        // Clearing first removes a stale error on any tap. The unavailable path then sets a fresh
        // message.
        this.errorMessage.setValue(null);
        // Without speech recognition on the device, the tap only reports an error and the
        // permission launcher is not called.
        if (!this.speechAvailable) {
            this.errorMessage.setValue("Speech recognition not available");
            return kotlin.Unit.INSTANCE;
        } else if ((Boolean) this.isListening.getValue()) {
            try {
                // A null recognizer skips stopListening but still falls through to clearing
                // isListening.
                SpeechRecognizer recognizer = this.speechRecognizer.recognizer;
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            } catch (Throwable e) {
                // A failure to stop is swallowed. isListening is still set to false
                // below, so the state cannot stay stuck at listening.
                kotlin.ResultKt.createFailure(e);
            }
            this.isListening.setValue(Boolean.FALSE);
            return kotlin.Unit.INSTANCE;
        } else {
            // elapsedRealtime counts from boot and is not moved by wall-clock changes, which keeps
            // the gap below consistent.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            long lastClickMs = this.lastSpeechStartClickMs.getLongValue();
            // Ignore repeated taps within 750 ms of the last start.
            if (currentTimeMillis - lastClickMs < 750L) {
                return kotlin.Unit.INSTANCE;
            }
            // The time is stored before launching. For example, after a start at 10,000 ms, a tap
            // at 10,600 ms is dropped (600 < 750). A tap at 10,800 ms is accepted and becomes the
            // new reference.
            this.lastSpeechStartClickMs.setLongValue(currentTimeMillis);
            // This path neither starts the recognizer nor sets isListening; it only launches the
            // permission request.
            this.microphonePermissionLauncher.launch("android.permission.RECORD_AUDIO");
            return kotlin.Unit.INSTANCE;
        }
    }
}
