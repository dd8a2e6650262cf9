/*
 * Resume object for AddonRegistry.registerAddon. It stores the value it resumes with, sets the
 * sign bit of label and calls registerAddon(null, null, this).
 */
package app.home;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoDataContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AddonRegistry repository;

    public RepoDataContinuation(AddonRegistry repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        this.result = suspendResult;
        this.label |= Integer.MIN_VALUE;
        Object result = repository.registerAddon(null, null, this);
        // COROUTINE_SUSPENDED is returned unchanged; any other result is wrapped in a new I4.o_2.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new I4.o_2(result);
    }
}
