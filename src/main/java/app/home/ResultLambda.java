/*
 * Suspend block that returns RemoteCatalogRepository.parseHomeCatalogs applied to the captured
 * $url. The scope argument is ignored, and create carries only the URL into each copy.
 */
package app.home;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $url;

    public ResultLambda(String str, Continuation continuation) {
        super(2, continuation);
        this.$url = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResultLambda(this.$url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // parseHomeCatalogs runs on whatever dispatcher runs this block. Any exception it throws
        // leaves invokeSuspend and reaches the caller.
        return RemoteCatalogRepository.parseHomeCatalogs(this.$url);
    }
}
