/*
 * Coroutine frame for StreamResolver.playDetailsItem. Its fields hold the item, settings, filters,
 * client, view model, meta, position, season, episode, three I4.e_2 values, a callback and a flag
 * across suspension.
 */
package app.autoplay;

public final class PlaybackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object context;
    public Object item;
    public Object settings;
    public Object filters;
    public Object client;
    public Object viewModel;
    public Object meta;
    public Number position;
    public Object season;
    public Object episode;
    public Object pending;
    public I4.e_2 firstPair;
    public I4.e_2 secondPair;
    public I4.e_2 thirdPair;
    public kotlin.jvm.functions.Function0 callback;
    public boolean flag;
    public Object result;
    public int state;

    public PlaybackContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Re-enters playDetailsItem with fifteen null arguments and itself as the sixteenth, after
        // recording the result and the resume bit.
        return StreamResolver.playDetailsItem(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                this
        );
    }
}
