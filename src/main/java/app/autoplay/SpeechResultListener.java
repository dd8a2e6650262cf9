/*
 * Adapts Android speech recognition events to three callbacks. Errors are turned into user-facing
 * messages for onErrorCallback, and some codes are dropped silently. Final and partial results
 * both take the first hypothesis, trim it, and forward it only when non-empty, to
 * onResultsCallback and onPartialCallback respectively. Every other listener event is ignored.
 */
package app.autoplay;

import android.os.Bundle;
import android.speech.RecognitionListener;

import app.collections.ListElements;
import app.screens.SearchActions;
import app.text.StringUtils;

import java.util.ArrayList;

public final class SpeechResultListener implements RecognitionListener {
    public final kotlin.jvm.functions.Function1 onErrorCallback;
    public final kotlin.jvm.functions.Function1 onResultsCallback;
    public final SearchActions onPartialCallback;

    public SpeechResultListener(kotlin.jvm.functions.Function1 errorCallback, kotlin.jvm.functions.Function1 resultsCallback, SearchActions partialCallback) {
        this.onErrorCallback = errorCallback;
        this.onResultsCallback = resultsCallback;
        this.onPartialCallback = partialCallback;
    }

    /**
     * The readiness, speech boundary, volume, buffer and event callbacks are deliberate no-ops.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        String message;
        // Unlisted codes fall to the default branch, so 11 becomes "Error 11"; only a null message
        // skips the callback.
        switch (error) {
            case 1:
                message = "Network timeout";
                break;
            case 2:
                message = "Network error";
                break;
            case 3:
                message = "Audio error";
                break;
            case 4:
                message = "Server error";
                break;
            case 5:
                message = "Voice search was interrupted. Try again.";
                break;
            case 9:
                message = "Microphone permission denied";
                break;
            // Speech timeout, no match and busy recognizer are not reported
            case 6:
            case 7:
            case 8:
                message = null;
                break;
            default:
                message = "Error " + error;
                break;
        }
        if (message != null) {
            this.onErrorCallback.invoke(message);
        }
    }

    @Override
    public void onResults(Bundle results) {
        // A null bundle or a missing key yields a null list, which falls through to an empty
        // string below.
        ArrayList<String> stringList = results != null ? results.getStringArrayList("results_recognition") : null;
        // An empty list also gives null, so no hypothesis means nothing is forwarded.
        String first = stringList != null ? (String) ListElements.firstElementOrNull(stringList) : null;
        // Null becomes an empty string before trimming, so "  play next " becomes "play next" and
        // whitespace-only input becomes empty.
        String trim = StringUtils.trim(first != null ? first : "").toString();
        // Blank or missing results never reach the callback.
        if (trim.length() > 0) {
            this.onResultsCallback.invoke(trim);
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Same extraction as onResults, but it can run repeatedly while speech is still arriving
        // and feeds onPartialCallback.
        ArrayList<String> stringList = partialResults != null ? partialResults.getStringArrayList("results_recognition") : null;
        String first = stringList != null ? (String) ListElements.firstElementOrNull(stringList) : null;
        String trim = StringUtils.trim(first != null ? first : "").toString();
        if (trim.length() > 0) {
            this.onPartialCallback.invoke(trim);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
