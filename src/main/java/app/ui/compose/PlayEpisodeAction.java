/*
 * Validates the form state and, if it passes, marks saving and launches saveProgressCoroutine.
 * invoke does nothing while saving or fetching is true. Otherwise it needs fetched TMDB details, a
 * positive fetched id and, for media type ordinal 1, positive season and episode numbers;
 * ToastManager shows a message for the first check that fails. The saving flag is set before
 * launch and handed to the coroutine along with the type and id states.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.toast.ToastType;
import app.toast.ToastManager;
import app.tmdb.TmdbAdditionalMeta;
import app.tmdb.TmdbClient;

public final class PlayEpisodeAction implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState saving;
    public final MutableState fetching;
    public final MutableState details;
    public final MutableState fetchedId;
    public final MutableState seasonInput;
    public final MutableState episodeInput;
    public final MutableState mediaType;
    public final TmdbClient tmdbClient;
    public final int index;
    public final Context context;

    public PlayEpisodeAction(kotlinx.coroutines.CoroutineScope scope, MutableState saving, MutableState fetching, MutableState details, MutableState fetchedId, MutableState seasonInput, MutableState episodeInput, MutableState mediaType, TmdbClient tmdbClient, int index, Context context) {
        this.scope = scope;
        this.saving = saving;
        this.fetching = fetching;
        this.details = details;
        this.fetchedId = fetchedId;
        this.seasonInput = seasonInput;
        this.episodeInput = episodeInput;
        this.mediaType = mediaType;
        this.tmdbClient = tmdbClient;
        this.index = index;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.saving;
        // Guards against re-entry: a call made while saving or fetching is ignored without any
        // toast.
        if (!((Boolean) mutableState.getValue()).booleanValue() && !((Boolean) this.fetching.getValue()).booleanValue()) {
            TmdbAdditionalMeta tmdbAdditionalMeta = (TmdbAdditionalMeta) this.details.getValue();
            if (tmdbAdditionalMeta == null) {
                ToastManager toastScope = ToastManager.INSTANCE;
                ToastManager.INSTANCE.showResolveError("Fetch TMDB details first", ToastType.Warning, 10);
            } else {
                MutableState idState = this.fetchedId;
                // Zero or negative ids are rejected. The id state must hold a Number, or the cast
                // fails.
                if (((Number) idState.getValue()).intValue() <= 0) {
                    ToastManager toastScope2 = ToastManager.INSTANCE;
                    ToastManager.INSTANCE.showResolveError("Invalid fetched id", ToastType.Error, 10);
                } else {
                    Integer num = kotlin.text.StringsKt.toIntOrNull((String) this.seasonInput.getValue());
                    // Text that is not an integer, such as "3a", becomes 0, which then fails the
                    // positive check for ordinal 1.
                    int iIntValue = num != null ? num.intValue() : 0;
                    Integer num2 = kotlin.text.StringsKt.toIntOrNull((String) this.episodeInput.getValue());
                    int iIntValue2 = num2 != null ? num2.intValue() : 0;
                    MutableState typeState = this.mediaType;
                    int iOrdinal = ((MediaType) typeState.getValue()).ordinal();
                    // Ordinal 0 skips the season and episode check, so both may still be 0. Any
                    // ordinal above 1 throws NoWhenBranchMatchedException.
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        if (iIntValue <= 0 || iIntValue2 <= 0) {
                            ToastManager toastScope3 = ToastManager.INSTANCE;
                            ToastManager.INSTANCE.showResolveError("Enter valid season and episode", ToastType.Warning, 10);
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                    // Set to true before launching, so a repeat call is blocked by the guard above
                    // while the coroutine runs.
                    mutableState.setValue(Boolean.TRUE);
                    // The lambda captures the ints parsed at this moment, so later edits to the
                    // text states do not change this save. Note the argument order: season, index,
                    // context, then episode.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (coroutineScope, continuation) -> SaveProgressCoroutineKt.saveProgressCoroutine(tmdbAdditionalMeta, this.tmdbClient, iIntValue, this.index, this.context, iIntValue2, typeState, idState, mutableState, continuation));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
