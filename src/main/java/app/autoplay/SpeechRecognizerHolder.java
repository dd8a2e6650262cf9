package app.autoplay;

import android.content.Context;
import android.speech.SpeechRecognizer;

public final class SpeechRecognizerHolder {
    public final Context context;
    public SpeechRecognizer recognizer;

    public SpeechRecognizerHolder(Context context) {
        // Keeps the application context, so the holder does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public final boolean isAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(this.context);
    }

    /**
     * Stops listening before destroying. Any throw is swallowed, and the field is cleared either way.
     * A throw from stopListening skips destroy. Calling it again only clears the already null
     * field.
     */
    public final void release() {
        try {
            SpeechRecognizer speechRecognizer = this.recognizer;
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
            }
            SpeechRecognizer speechRecognizer2 = this.recognizer;
            if (speechRecognizer2 != null) {
                speechRecognizer2.destroy();
            }
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        this.recognizer = null;
    }
}
