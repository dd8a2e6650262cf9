/*
 * Restart lambda for the player overlay. It holds all arguments of one MoreEpisodesScreen.render
 * call and repeats that call with the Composer supplied when the scope recomposes. Nothing is
 * recomputed; every field is replayed exactly as captured.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.MoreEpisodesViewModel;

import java.util.Map;

import app.tmdb.TmdbAdditionalMeta;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerOverlayContent implements Function2 {
    public final String title;
    public final String subtitle;
    /**
     * progress is a plain double, while seasonNumber, durationSeconds and positionSeconds are
     * boxed Integers, so they may be null and are passed on to render as null.
     */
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
    public final Function0 playViewModel;
    public final Function0 onPause;
    public final Function1 onSeek;
    public final TmdbAdditionalMeta onDismiss;
    public final Function0 onNext;
    public final MoreEpisodesViewModel episodesViewModel;
    public final int _changed;
    public final int _changed$1;
    public final int _changed$2;

    /**
     * Parameters map one-to-one onto the fields in declaration order; the three trailing ints are
     * the changed masks of the call that built this object.
     */
    public PlayerOverlayContent(String title, String subtitle, double progress, Integer seasonNumber, String episodeTitle, Map options, String url, int quality, boolean isPlaying, Integer durationSeconds, Integer positionSeconds, PlayerViewModel viewModel, Function0 playViewModel, Function0 onPause, Function1 onSeek, TmdbAdditionalMeta onDismiss, Function0 onNext, MoreEpisodesViewModel episodesViewModel, int changed, int changed1, int changed2) {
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
        // Only the first mask gets bit 0 set, asking render to recompose rather than skip. The
        // first two masks pass through updateChangedFlags, while the third is passed exactly as
        // stored.
        MoreEpisodesScreen.render(this.title, this.subtitle, this.progress, this.seasonNumber, this.episodeTitle, this.options, this.url, this.quality, this.isPlaying, this.durationSeconds, this.positionSeconds, this.viewModel, this.playViewModel, this.onPause, this.onSeek, this.onDismiss, this.onNext, this.episodesViewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this._changed | 1), RecomposeScopeImplKt.updateChangedFlags(this._changed$1), this._changed$2);
        return Unit.INSTANCE;
    }
}
