/*
 * Suspend lambda that reads the current VideoDetailsUiState and returns the imdbId of its
 * additional metadata, trimmed, or null when there is no usable value. It never suspends, and each
 * call reads the state value at that moment.
 */
package app.screens;

import com.ralvonia.tv.screens.VideoDetailsViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import app.tmdb.TmdbAdditionalMeta;

public final class UiStateTextProvider extends SuspendLambda implements Function1<Object, Object> {
    public final VideoDetailsViewModel viewModel;

    public UiStateTextProvider(VideoDetailsViewModel viewModel, Continuation continuation) {
        super(1, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new UiStateTextProvider(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((UiStateTextProvider) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String imdbId;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        TmdbAdditionalMeta additionalMeta = ((VideoDetailsUiState) this.viewModel.getUiState().getValue()).getAdditionalMeta();
        // Missing metadata and a missing id both end in null before any trimming.
        if (additionalMeta == null || (imdbId = additionalMeta.getImdbId()) == null) {
            return null;
        }
        // Trimming comes first, so "  ab " returns "ab", while an id made only of whitespace, such
        // as "   ", is rejected below and returns null.
        String trimmed = StringsKt.trim(imdbId).toString();
        if (trimmed == null || StringsKt.isBlank(trimmed)) {
            return null;
        }
        return trimmed;
    }
}
