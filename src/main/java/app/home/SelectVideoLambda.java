package app.home;

import app.screens.VideoDetailsUiState;

import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

/**
 * Selects item on the details view model unless that title is already shown. A null item does
 * nothing.
 */
public final class SelectVideoLambda extends O4.i_2 implements V4.e_2 {
    public final HomeMetaItem $item;
    public final VideoDetailsViewModel this$0;
    public final boolean $autoPlay;
    public final String $source;

    public SelectVideoLambda(HomeMetaItem homeMetaItem, VideoDetailsViewModel videoDetailsViewModel, boolean z, String str, M4.c_2 continuation) {
        super(2, continuation);
        this.$item = homeMetaItem;
        this.this$0 = videoDetailsViewModel;
        this.$autoPlay = z;
        this.$source = str;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new SelectVideoLambda(this.$item, this.this$0, this.$autoPlay, this.$source, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SelectVideoLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        I4.B_2 unit = I4.B_2.a;
        HomeMetaItem item = this.$item;
        if (item == null) {
            return unit;
        }
        VideoDetailsViewModel videoDetailsViewModel = this.this$0;
        HomeMetaItem current = ((VideoDetailsUiState) videoDetailsViewModel.getUiState().getValue()).item;
        q.E0 spec = PlayerDefaults.spec;
        // Select only when no item is shown or a different title (TMDB id and type) is requested
        if (current == null || item.getTmdbId() != current.getTmdbId() || !e5.x_2.u0(item.getType(), current.getType(), true)) {
            // When the same title is already shown this call is skipped, so $autoPlay and $source
            // are not applied again.
            videoDetailsViewModel.selectVideoItem(item, this.$autoPlay, this.$source);
        }
        return unit;
    }
}
