/*
 * Suspend block that ignores its scope and returns MediaUtils.distinctByKey applied to the
 * captured list. create copies only the list reference, so every run works on the same list
 * object.
 */
package app.home;

import app.json.MediaUtils;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ListCollectLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $currentRecentIds;

    public ListCollectLambda(List list, Continuation continuation) {
        super(2, continuation);
        this.$currentRecentIds = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ListCollectLambda(this.$currentRecentIds, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ListCollectLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Returns whatever distinctByKey produces. This block does nothing of its own beyond
        // rethrowing a failed resume value first.
        return MediaUtils.distinctByKey(this.$currentRecentIds);
    }
}
