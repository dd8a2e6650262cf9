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

/**
 * Starts loading a stream once. It does nothing while sessionState already holds a LoadedStream.
 */
public final class LoadPartsAction implements Function0 {
    public final CoroutineScope scope;
    public final int maxRetries;
    public final CachedLinkResult request;
    public final String sourceUrl;
    public final OkHttpClient httpClient;
    public final Function0 onError;
    public final MutableState sessionState;
    public final PlayerViewModel viewModel;
    public final boolean secure;
    public final boolean loop;
    public final OpenSubtitlesPlaybackContext config;
    public final int attempt;
    public final boolean verbose;
    public final boolean preload;
    public final Function0 onLoaded;
    public final HttpClient options;
    public final boolean autoPlay;

    /**
     * The unnamed arguments map as follows: i to maxRetries, i2 to attempt, then z through z5 to
     * verbose, secure, preload, autoPlay and loop.
     */
    public LoadPartsAction(CachedLinkResult cachedLinkResult, CoroutineScope coroutineScope, MutableState mutableState, String str, OpenSubtitlesPlaybackContext openSubtitlesPlaybackContext, int i, int i2, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, HttpClient httpClient, OkHttpClient okHttpClient, PlayerViewModel playerViewModel, Function0 actionCallback, Function0 actionCallback2) {
        this.request = cachedLinkResult;
        this.scope = coroutineScope;
        this.sessionState = mutableState;
        this.sourceUrl = str;
        this.config = openSubtitlesPlaybackContext;
        this.maxRetries = i;
        this.attempt = i2;
        this.verbose = z;
        this.secure = z2;
        this.preload = z3;
        this.autoPlay = z4;
        this.loop = z5;
        this.options = httpClient;
        this.httpClient = okHttpClient;
        this.viewModel = playerViewModel;
        this.onLoaded = actionCallback;
        this.onError = actionCallback2;
    }

    @Override
    public final Object invoke() {
        DateTimeFormatter dateTimeFormatter = PlaybackUtils.timeFormatter;
        MutableState mutableState = this.sessionState;
        if (((LoadedStream) mutableState.getValue()) == null) {
            CachedLinkResult cachedLinkResult = this.request;
            String str = cachedLinkResult.getLinkType();
            String str2 = cachedLinkResult.getHash();
            // This is stored before the loader is handed out, so a second invoke during loading
            // sees a non-null value and starts nothing. Link goes first, label second.
            mutableState.setValue(new LoadedStream(str2, str));
            // The loader receives the same sessionState and both callbacks.
            BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlaybackLinkLoader(this.sourceUrl, this.config, this.request, this.maxRetries, this.attempt, this.verbose, this.secure, this.preload, this.autoPlay, this.loop, this.options, this.httpClient, this.viewModel, this.onLoaded, this.onError, mutableState, null));
        }
        return Unit.INSTANCE;
    }
}
