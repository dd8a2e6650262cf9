/*
 * Suspend block that asks VideoDetailsViewModel to show a given HomeMetaItem, passing the captured
 * autoPlay flag and source string. It returns Unit in every case. It skips the call when the item
 * is null or matches the item already in the view model's UI state.
 */
package app.home;

import app.screens.VideoDetailsUiState;

import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.VideoDetailsViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SelectVideoLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeMetaItem $item;
    public final VideoDetailsViewModel this$0;
    public final boolean $autoPlay;
    public final String $source;

    public SelectVideoLambda(HomeMetaItem homeMetaItem, VideoDetailsViewModel videoDetailsViewModel, boolean z, String str, Continuation continuation) {
        super(2, continuation);
        this.$item = homeMetaItem;
        this.this$0 = videoDetailsViewModel;
        this.$autoPlay = z;
        this.$source = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectVideoLambda(this.$item, this.this$0, this.$autoPlay, this.$source, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SelectVideoLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Unit unit = Unit.INSTANCE;
        HomeMetaItem item = this.$item;
        // A null item ends the block quietly rather than failing.
        if (item == null) {
            return unit;
        }
        VideoDetailsViewModel videoDetailsViewModel = this.this$0;
        // Reads the UI state once. current is null when no item is shown.
        HomeMetaItem current = ((VideoDetailsUiState) videoDetailsViewModel.getUiState().getValue()).item;
        q.E0 spec = PlayerDefaults.spec;
        // Select only when no item is shown or a different title (TMDB id and type) is requested
        if (current == null || item.getTmdbId() != current.getTmdbId() || !StringsKt.equals(item.getType(), current.getType(), true)) {
            videoDetailsViewModel.selectVideoItem(item, this.$autoPlay, this.$source);
        }
        return unit;
    }
}
