/*
 * Continuation for YoutubeExtractor.fetchStreams. On resume it records the result, sets the top
 * bit of label and re-enters fetchStreams with itself and null arguments. It returns the suspended
 * marker unchanged and wraps any other return in Result.
 */
package app.stream;

import kotlin.Result;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public final YoutubeExtractor owner;

    public ResumeContinuation(YoutubeExtractor extractor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = extractor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object res = owner.fetchStreams(null, null, this);
        return (res == CoroutineSingletons.COROUTINE_SUSPENDED) ? res : new Result(res);
    }
}
