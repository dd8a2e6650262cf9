/*
 * Reads the view model's UI state once, with no suspension point, so the result reflects the state
 * at the moment the coroutine body runs. Each invoke builds a fresh instance through create and
 * runs invokeSuspend on it directly.
 */
package app.ui.compose;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

import app.tmdb.TmdbAdditionalMeta;

import app.screens.VideoDetailsUiState;

/**
 * Returns the trimmed IMDb id of the current video, or null when it is missing or blank.
 */
public final class VideoDetailsTextLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final VideoDetailsViewModel $viewModel;

    public VideoDetailsTextLambda(VideoDetailsViewModel videoDetailsViewModel, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.$viewModel = videoDetailsViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new VideoDetailsTextLambda(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Every call gets a new lambda bound to the same view model, and Unit is passed in as the
        // successful result.
        return ((VideoDetailsTextLambda) create((kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if the incoming result is a failure, which cannot happen for the Unit
        // passed in by invoke.
        kotlin.ResultKt.throwOnFailure(obj);
        TmdbAdditionalMeta additionalMeta = ((VideoDetailsUiState) this.$viewModel.getUiState().getValue()).getAdditionalMeta();
        String imdbId = additionalMeta != null ? additionalMeta.getImdbId() : null;
        if (imdbId == null) {
            return null;
        }
        // The id is trimmed before the blank check, so " abc " becomes "abc", and a value of only
        // spaces becomes empty and returns null below.
        String trimmed = kotlin.text.StringsKt.trim(imdbId).toString();
        if (trimmed == null || kotlin.text.StringsKt.isBlank(trimmed)) {
            return null;
        }
        return trimmed;
    }
}
