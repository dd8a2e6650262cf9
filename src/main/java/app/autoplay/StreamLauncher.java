/*
 * Turns each four-argument call into one coroutine on the captured scope, tagged with a fresh
 * generation number from LoaderState. The launched block is a ConditionalRunCoroutine built from
 * three parts: the caller's Function1, an IsStaleRequest bound to that generation, and a
 * PlaybackLaunchCoroutine. The PlaybackLaunchCoroutine carries the context, item, SettingsState,
 * FilterOptions, HttpClient, view model, TmdbAdditionalMeta, the call's position, season and
 * episode, all five callbacks, and the LoaderState with the generation. The new job overwrites the
 * stored one, so only the latest launch stays reachable through LoaderState.
 */
package app.autoplay;

import app.home.SettingsState;
import app.links.FilterOptions;
import app.model.HttpClient;
import app.tmdb.TmdbAdditionalMeta;

import android.content.Context;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.data.home.HomeMetaItem;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Four-argument callback that starts a playback load for the captured item. Each call cancels the
 * previous load on the shared LoaderState before it launches a new one.
 * rememberDetailsPlayLauncher builds it; the five callbacks are, in order, awaitImdbId ($onSuccess),
 * onShowWhereToWatch ($onError), onPlayBusy ($onComplete), onPlayStarted ($onFinished, may be null)
 * and onPlayNavigate ($onCancel). cancel() and isRunning() act on the shared LoaderState's job.
 */
public final class StreamLauncher implements Function4 {

    /**
     * Shared with each IsStaleRequest and PlaybackLaunchCoroutine this launcher creates, so all of
     * them see the same job and generation.
     */
    public final LoaderState $this_withLoaderJob;
    public final CoroutineScope $scope;
    public final Context $context;
    public final HomeMetaItem $item;
    public final SettingsState $client;
    public final FilterOptions $settings;
    public final HttpClient $store;
    public final PlayerViewModel $viewModel;
    public final TmdbAdditionalMeta $prefs;
    public final Function1 $onSuccess;
    public final Function0 $onError;
    public final Function1 $onComplete;
    public final Function0 $onFinished;
    public final Function0 $onCancel;

    /**
     * Stores the fourteen arguments in parameter order. The field names differ from the parameter
     * names; for example, settingsState goes to $client and httpClient goes to $store.
     */
    public StreamLauncher(
            LoaderState loaderState,
            CoroutineScope coroutineScope,
            Context context,
            HomeMetaItem homeMetaItem,
            SettingsState settingsState,
            FilterOptions filterOptions,
            HttpClient httpClient,
            PlayerViewModel playerViewModel,
            TmdbAdditionalMeta tmdbAdditionalMeta,
            Function1 contentLambda,
            Function0 actionCallback,
            Function1 contentLambda2,
            Function0 actionCallback2,
            Function0 actionCallback3) {

        this.$this_withLoaderJob = loaderState;
        this.$scope = coroutineScope;
        this.$context = context;
        this.$item = homeMetaItem;
        this.$client = settingsState;
        this.$settings = filterOptions;
        this.$store = httpClient;
        this.$viewModel = playerViewModel;
        this.$prefs = tmdbAdditionalMeta;
        this.$onSuccess = contentLambda;
        this.$onError = actionCallback;
        this.$onComplete = contentLambda2;
        this.$onFinished = actionCallback2;
        this.$onCancel = actionCallback3;
    }

    /** Cancels the running load and clears the busy flag at once. */
    public final void cancel() {
        Job job = this.$this_withLoaderJob.job;
        if (job != null) {
            // Requests cancellation but leaves job set and generation unchanged. isRunning
            // therefore turns false at once, while an IsStaleRequest from that launch still
            // returns false.
            job.cancel(null);
        }
        // Called with false whether or not a job existed, so it runs even when nothing was
        // loading.
        this.$onComplete.invoke(Boolean.FALSE);
    }

    /** True while a load started by this launcher (or an earlier one on the same state) runs. */
    public final boolean isRunning() {
        Job job = this.$this_withLoaderJob.job;
        // A finished, failed or cancelled job counts as not running, and so does a launcher that
        // has never been invoked.
        return job != null && job.isActive();
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3, Object o4) {
        // Casts the four arguments to Long, Integer, Integer and Function1. Null passes every
        // cast, as StreamLauncherHolder uses for position and the callback, and any other type
        // throws ClassCastException.
        Long l = (Long) o;
        Integer num = (Integer) o2;
        Integer num2 = (Integer) o3;
        Function1 lambda = (Function1) o4;

        LoaderState loaderState = this.$this_withLoaderJob;

        // Cancel the running load; the new generation marks older requests as stale
        Job previousJob = loaderState.job;
        // Cancellation is cooperative, so the old load may keep running until it next checks.
        // Raising generation right after lets its IsStaleRequest report true from then on.
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        // Example: generation 2 becomes 3, and the new IsStaleRequest compares against 3. The one
        // made by the previous call, bound to 2, now returns true.
        int generation = loaderState.generation + 1;
        loaderState.generation = generation;
        IsStaleRequest isStaleRequest = new IsStaleRequest(loaderState, generation, 0);
        CoroutineScope coroutineScope = this.$scope;
        Context context = this.$context;
        HomeMetaItem homeMetaItem = this.$item;
        SettingsState settingsState = this.$client;
        FilterOptions filterOptions = this.$settings;
        HttpClient httpClient = this.$store;
        PlayerViewModel playerViewModel = this.$viewModel;
        TmdbAdditionalMeta tmdbAdditionalMeta = this.$prefs;
        Function1 contentLambda = this.$onSuccess;
        Function0 actionCallback = this.$onError;
        Function1 contentLambda2 = this.$onComplete;
        Function0 actionCallback2 = this.$onFinished;
        Function0 actionCallback3 = this.$onCancel;

        // Launches in $scope with EmptyCoroutineContext and CoroutineStart.DEFAULT. The job is
        // stored so that the next invoke, cancel and isRunning act on this load.
        loaderState.job = BuildersKt.launch(
                coroutineScope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ConditionalRunCoroutine(
                        lambda,
                        isStaleRequest,
                        new PlaybackLaunchCoroutine(
                                context,
                                homeMetaItem,
                                settingsState,
                                filterOptions,
                                httpClient,
                                playerViewModel,
                                l,
                                num,
                                num2,
                                tmdbAdditionalMeta,
                                contentLambda,
                                actionCallback,
                                contentLambda2,
                                actionCallback2,
                                actionCallback3,
                                loaderState,
                                generation)));

        return Unit.INSTANCE;
    }
}
