/*
 * Parses a captured string into catalog configs inside a coroutine. create copies the string into
 * a fresh instance, invoke runs it at once, and the result of AppStateKt.parseCatalogConfigs is
 * returned as the block's value without suspending.
 */
package app.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StringPreferenceWriter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String value;

    public StringPreferenceWriter(String str, Continuation completion) {
        super(2, completion);
        this.value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is dropped; only the captured string moves to the new instance.
        return new StringPreferenceWriter(this.value, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StringPreferenceWriter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.value;
        return AppStateKt.parseCatalogConfigs(str);
    }
}
