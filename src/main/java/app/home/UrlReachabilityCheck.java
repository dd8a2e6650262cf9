package app.home;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Suspending check that yields true only when a HEAD request to $url gets a successful response.
 */
public final class UrlReachabilityCheck extends O4.i_2 implements V4.e_2 {
    public final String $url;

    public UrlReachabilityCheck(String str, M4.c_2 completion) {
        super(2, completion);
        this.$url = str;
    }

    @Override
    public final M4.c_2 create(Object value, M4.c_2 completion) {
        return new UrlReachabilityCheck(this.$url, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UrlReachabilityCheck) create(scope, (M4.c_2) completion)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        // HEAD request; any failure counts as unreachable
        try {
            Request.Builder builder = new Request.Builder();
            builder.h(this.$url);
            builder.g("HEAD", null);
            Request request = builder.b();
            // Uses the shared client held by AppNavHostKt.navHostLazy. The response body is never
            // read.
            Response response = ((OkHttpClient) AppNavHostKt.navHostLazy.getValue()).a(request).d();
            boolean successful;
            try {
                successful = response.c();
            } catch (Throwable failure) {
                // If reading the status throws, the response is handed to d3.x_2.k with the
                // failure, and the failure is rethrown to the outer catch.
                d3.x_2.k(response, failure);
                throw failure;
            }
            response.close();
            return successful;
        } catch (Exception unused) {
            return false;
        }
    }
}
