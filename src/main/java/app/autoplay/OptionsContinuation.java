/*
 * Coroutine frame for StreamResolver.resolveCachedLink. Its public fields keep that method's
 * values alive across suspension: three Function0 callbacks, the min and max Integers, the item,
 * the view model and the meta. invokeSuspend re-enters the method with itself as the continuation.
 */
package app.autoplay;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.data.home.HomeMetaItem;

import app.tmdb.TmdbAdditionalMeta;

public final class OptionsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function0 onSuccess;
    public Long timestamp;
    public boolean enabled;
    public kotlin.jvm.functions.Function0 onError;
    public kotlin.jvm.functions.Function0 onCancel;
    public Integer minValue;
    public Integer maxValue;
    public HomeMetaItem item;
    public PlayerViewModel viewModel;
    public TmdbAdditionalMeta prefs;
    public Object result;
    public int state;

    public OptionsContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as a resumption
        this.state |= Integer.MIN_VALUE;
        // Every argument except the last is null or 0L. This continuation goes last, together with
        // the result and the resume bit stored just above.
        return StreamResolver.resolveCachedLink(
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
                0L,
                null,
                null,
                this
        );
    }
}
