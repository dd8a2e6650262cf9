package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.MoreEpisodesViewModel;

import java.util.Map;

import app.tmdb.TmdbAdditionalMeta;

/**
 * Restart lambda that recomposes MoreEpisodesScreenKt.MoreEpisodesScreen with the arguments
 * captured at construction.
 */
public final class PlayerOverlayContent implements V4.e_2 {
    public final String title;
    public final String subtitle;
    public final double progress;
    public final Integer seasonNumber;
    public final String episodeTitle;
    public final Map options;
    public final String url;
    public final int quality;
    public final boolean isPlaying;
    public final Integer durationSeconds;
    public final Integer positionSeconds;
    public final PlayerViewModel viewModel;
    public final V4.a_2 playViewModel;
    public final V4.a_2 onPause;
    public final V4.c_2 onSeek;
    public final TmdbAdditionalMeta onDismiss;
    public final V4.a_2 onNext;
    public final MoreEpisodesViewModel episodesViewModel;
    public final int _changed;
    public final int _changed$1;
    public final int _changed$2;

    /**
     * Fields are handed on in this constructor's order. Reordering parameters here or in
     * MoreEpisodesScreen shifts every value after the change.
     */
    public PlayerOverlayContent(String title, String subtitle, double progress, Integer seasonNumber, String episodeTitle, Map options, String url, int quality, boolean isPlaying, Integer durationSeconds, Integer positionSeconds, PlayerViewModel viewModel, V4.a_2 playViewModel, V4.a_2 onPause, V4.c_2 onSeek, TmdbAdditionalMeta onDismiss, V4.a_2 onNext, MoreEpisodesViewModel episodesViewModel, int changed, int changed1, int changed2) {
        this.title = title;
        this.subtitle = subtitle;
        this.progress = progress;
        this.seasonNumber = seasonNumber;
        this.episodeTitle = episodeTitle;
        this.options = options;
        this.url = url;
        this.quality = quality;
        this.isPlaying = isPlaying;
        this.durationSeconds = durationSeconds;
        this.positionSeconds = positionSeconds;
        this.viewModel = viewModel;
        this.playViewModel = playViewModel;
        this.onPause = onPause;
        this.onSeek = onSeek;
        this.onDismiss = onDismiss;
        this.onNext = onNext;
        this.episodesViewModel = episodesViewModel;
        this._changed = changed;
        this._changed$1 = changed1;
        this._changed$2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // There are three flag words. The first gets bit 0 to force recomposition, the first two
        // go through updateChangedFlags, and the third is passed raw. The second invoke argument
        // must be an Integer.
        MoreEpisodesScreenKt.MoreEpisodesScreen(this.title, this.subtitle, this.progress, this.seasonNumber, this.episodeTitle, this.options, this.url, this.quality, this.isPlaying, this.durationSeconds, this.positionSeconds, this.viewModel, this.playViewModel, this.onPause, this.onSeek, this.onDismiss, this.onNext, this.episodesViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1), this._changed$2);
        return I4.B_2.a;
    }
}
