/*
 * Carries a HomeMetaItem, a PlayerViewModel, a ResolvedStream, the last result and a label between
 * resumptions of AppNavHostKt.playResolvedStream. On resume it sets the sign bit of label and
 * re-enters that method with null arguments and itself as the continuation.
 */
package app.home;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.data.home.HomeMetaItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HomeItemLoadContinuation extends ContinuationImpl {
    public HomeMetaItem L$0;
    public PlayerViewModel L$1;
    public ResolvedStream L$2;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AppNavHostKt.playResolvedStream(null, null, null, null, false, false, null, this);
    }

    public HomeItemLoadContinuation(Continuation continuation) {
        super(continuation);
    }
}
