/*
 * Continuation that re-enters AddonRegistry.loadManifest with null and itself, after saving the
 * resume value and setting the sign bit of label.
 */
package app.home;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoErrorContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AddonRegistry repository;

    public RepoErrorContinuation(AddonRegistry repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        this.result = suspendResult;
        this.label |= Integer.MIN_VALUE;
        Object result = repository.loadManifest(null, this);
        // The suspension marker is returned unwrapped so the caller can tell a suspension from a
        // result. Any other value is wrapped in I4.o_2.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new I4.o_2(result);
    }
}
