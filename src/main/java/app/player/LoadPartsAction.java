/*
 * Starts loading the playback link for a cached result when this action is invoked, unless
 * sessionState already holds a stream. It first stores a LoadedStream built from the link's hash
 * and type. It then launches a PlaybackLinkLoader on the given scope, passing all the captured
 * episode numbers, format preferences, HTTP clients and callbacks, plus the same sessionState.
 */
package app.player;

import kotlinx.coroutines.BuildersKt;
import app.home.OpenSubtitlesPlaybackContext;
import app.model.CachedLinkResult;
import app.model.HttpClient;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.PlayerViewModel;

import java.time.format.DateTimeFormatter;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadPartsAction implements Function0 {
    public final CoroutineScope scope;
    public final int season;
    public final CachedLinkResult link;
    public final String mediaType;
    public final OkHttpClient httpClient;
    public final Function0 onPicked;
    public final MutableState sessionState;
    public final PlayerViewModel viewModel;
    public final boolean preferAtmos;
    public final boolean prefer3D;
    public final OpenSubtitlesPlaybackContext subtitlesContext;
    public final int episode;
    public final boolean isLikelyAnime;
    public final boolean preferDolbyVision;
    public final Function0 onClose;
    public final HttpClient scrapeHttpClient;
    public final boolean preferHdr;

    /**
     * The unnamed arguments map as follows: i to season, i2 to episode, then z through z5 to
     * isLikelyAnime, preferAtmos, preferDolbyVision, preferHdr and prefer3D.
     */
    public LoadPartsAction(CachedLinkResult cachedLinkResult, CoroutineScope coroutineScope, MutableState mutableState, String str, OpenSubtitlesPlaybackContext openSubtitlesPlaybackContext, int i, int i2, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, HttpClient httpClient, OkHttpClient okHttpClient, PlayerViewModel playerViewModel, Function0 actionCallback, Function0 actionCallback2) {
        this.link = cachedLinkResult;
        this.scope = coroutineScope;
        this.sessionState = mutableState;
        this.mediaType = str;
        this.subtitlesContext = openSubtitlesPlaybackContext;
        this.season = i;
        this.episode = i2;
        this.isLikelyAnime = z;
        this.preferAtmos = z2;
        this.preferDolbyVision = z3;
        this.preferHdr = z4;
        this.prefer3D = z5;
        this.scrapeHttpClient = httpClient;
        this.httpClient = okHttpClient;
        this.viewModel = playerViewModel;
        this.onClose = actionCallback;
        this.onPicked = actionCallback2;
    }

    @Override
    public final Object invoke() {
        DateTimeFormatter dateTimeFormatter = PlaybackUtils.timeFormatter;
        MutableState mutableState = this.sessionState;
        // The null check makes repeated invokes harmless. The state is filled before the launch
        // below, so a second invoke while the first load is running finds it non-null and does
        // nothing.
        if (((LoadedStream) mutableState.getValue()) == null) {
            CachedLinkResult cachedLinkResult = this.link;
            String str = cachedLinkResult.getLinkType();
            String str2 = cachedLinkResult.getHash();
            // The constructor takes the hash first and the link type second, the reverse of the
            // order they are read above.
            mutableState.setValue(new LoadedStream(str2, str));
            // Launches with no extra context and default start, so the loader runs under the
            // scope's own context and is cancelled together with that scope.
            BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackLinkLoader(this.mediaType, this.subtitlesContext, this.link, this.season, this.episode, this.isLikelyAnime, this.preferAtmos, this.preferDolbyVision, this.preferHdr, this.prefer3D, this.scrapeHttpClient, this.httpClient, this.viewModel, this.onClose, this.onPicked, mutableState, null));
        }
        return Unit.INSTANCE;
    }
}
