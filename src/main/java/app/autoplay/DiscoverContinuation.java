/*
 * Coroutine frame for StreamResolver.prefetchTvEpisodeDownloadLink. Its public fields hold values
 * across a suspension, and invokeSuspend re-enters that method with itself as the continuation.
 */
package app.autoplay;

import app.links.FilterOptions;
import app.model.HttpClient;

import okhttp3.OkHttpClient;

public final class DiscoverContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ScrapeTargetKey owner;
    public FilterOptions repository;
    public HttpClient settings;
    public OkHttpClient client;
    public Object result;
    public int state;

    public DiscoverContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Every argument except the last is null or 0L, so this object, with the result and resume
        // bit just stored, is what the call gets.
        return StreamResolver.prefetchTvEpisodeDownloadLink(
                null,
                null,
                null,
                null,
                null,
                0L,
                0L,
                this
        );
    }
}
