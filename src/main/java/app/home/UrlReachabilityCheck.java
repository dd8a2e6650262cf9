/*
 * Checks whether a URL answers a HEAD request with a successful status and returns the outcome as
 * a Boolean, using the OkHttpClient held by AppNavHostKt.getNavHostLazy(). invoke builds a copy
 * for the completion and returns the value of invokeSuspend directly. The call is synchronous, so
 * the calling thread blocks until a response arrives or the call fails.
 */
package app.home;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class UrlReachabilityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $url;

    public UrlReachabilityCheck(String str, Continuation completion) {
        super(2, completion);
        this.$url = str;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UrlReachabilityCheck(this.$url, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UrlReachabilityCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // HEAD request; any failure counts as unreachable
        try {
            Request.Builder builder = new Request.Builder();
            // A malformed URL throws here and is caught below as an Exception, giving false.
            builder.url(this.$url);
            builder.method("HEAD", null);
            Request request = builder.build();
            Response response = ((OkHttpClient) AppNavHostKt.getNavHostLazy().getValue()).newCall(request).execute();
            boolean successful;
            try {
                // isSuccessful is true for status codes 200 to 299: 204 gives true, while 404 or
                // 500 gives false.
                successful = response.isSuccessful();
            } catch (Throwable failure) {
                // If reading the status throws, the response is handed to CloseableKt.closeFinally with the
                // failure, and the failure is rethrown to the outer catch.
                CloseableKt.closeFinally(response, failure);
                throw failure;
            }
            response.close();
            return successful;
        } catch (Exception unused) {
            return false;
        }
    }
}
