/*
 * A coroutine body that turns an app HttpRequest model into an OkHttp call, runs it with the
 * blocking execute and maps the reply to an HttpResponse. The request body is chosen in priority
 * order: multipart form, then url-encoded form, then raw body, else none. A per-request read
 * timeout produces a derived client for this call only. ServiceRequestFactory runs it inside
 * withContext on Dispatchers.IO.
 */
package app.home;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import app.model.HttpRequest;
import app.model.HttpResponse;
import app.model.NetworkUtilsKt;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;

/** Builds an OkHttp request from an HttpRequest, executes it and maps the result to an HttpResponse. */
public final class HttpRequestExecutor extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The request model to send; create copies it into each new instance.
     */
    public final HttpRequest request;

    /**
     * Shared client; used as is unless the request sets a read timeout.
     */
    public final OkHttpClient client;

    public HttpRequestExecutor(HttpRequest httpRequest, OkHttpClient okHttpClient, Continuation continuation) {
        super(2, continuation);
        this.request = httpRequest;
        this.client = okHttpClient;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HttpRequestExecutor(request, client, continuation);
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // Runs the body immediately on a fresh instance; with no suspension point the result is
        // the HttpResponse itself or a thrown exception.
        return ((HttpRequestExecutor) create((CoroutineScope) value1, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        HttpRequest requestModel = request;
        // headers must not be null: it is read for Content-Type in the raw-body branch and always
        // iterated when building the request.
        Map multipartForm = requestModel.getMultipartForm();
        Map headers = requestModel.getHeaders();
        RequestBody requestBody;
        // Checked first, so a multipart form wins even when a url-encoded form or raw body is also
        // set; keys and values are cast to String, so other types throw ClassCastException.
        if (multipartForm != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (Map.Entry entry : (Set<Map.Entry>) multipartForm.entrySet()) {
                builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }
            requestBody = builder.build();
        } else if (requestModel.getBodyForm() != null) {
            // Entries are joined with "&", each as "key=value" with both parts URL-encoded. Sent as
            // form-urlencoded.
            StringBuilder form = new StringBuilder();
            for (Map.Entry entry : (Set<Map.Entry>) (Set) requestModel.getBodyForm().entrySet()) {
                if (form.length() > 0) form.append("&");
                form.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8));
                form.append("=");
                form.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
            requestBody = RequestBody.create(
                form.toString(),
                MediaType.parse("application/x-www-form-urlencoded")
            );
        } else if (requestModel.getBody() != null) {
            // Looked up by the exact key Content-Type; when absent the body is sent as
            // application/json.
            String type = (String) headers.get("Content-Type");
            if (type == null) {
                type = "application/json";
            }
            String content = requestModel.getBody();
            MediaType mediaType = MediaType.parse(type);
            // MediaType.parse returns null for an unparseable type, so such a header falls back to
            // application/json for the body while the raw header is still added below unchanged.
            if (mediaType == null) {
                mediaType = MediaType.parse("application/json");
            }
            requestBody = RequestBody.create(content, mediaType);
        } else {
            requestBody = null;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(requestModel.getUrl());
        // OkHttp's method() throws IllegalArgumentException when a body is required but null, as
        // for POST, or is given for GET or HEAD, so the body chosen above must suit the method.
        builder.method(requestModel.getMethod(), requestBody);
        // addHeader keeps duplicates instead of replacing them, and each value is cast to String.
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            builder.addHeader((String) entry.getKey(), (String) entry.getValue());
        }
        Request oRequest = builder.build();
        Number readTimeoutSeconds = requestModel.getReadTimeoutSeconds();
        OkHttpClient client = this.client;
        // Example: a value of 30 gives a client that waits up to 30 seconds per read, and 2.5
        // becomes 2 through longValue; newBuilder shares the original client's pool and
        // dispatcher, and the shared client is left unchanged.
        if (readTimeoutSeconds != null) {
            long readTimeout = readTimeoutSeconds.longValue();
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.readTimeout(readTimeout, timeUnit);
            client = clientBuilder.build();
        }

        HttpResponse response;
        Response oResponse;
        try {
            // Blocks the current thread until the response headers arrive or the call fails.
            oResponse = client.newCall(oRequest).execute();
        } catch (IOException e) {
            // The bytecode this came from lets the IOException through unchecked; so does this.
            throw HttpRequestExecutor.<RuntimeException>rethrow(e);
        }
        // Status and headers are taken before the body so they are still available when reading
        // the body fails.
        int oStatus = oResponse.code();
        Headers okHeaders = oResponse.headers();
        try {
            String body = null;
            boolean readFailed = false;
            try {
                ResponseBody oBody = oResponse.body();
                if (oBody != null) {
                    // An IOException from reading the body becomes an unsuccessful response; any
                    // other exception propagates to the outer catch.
                    body = NetworkUtilsKt.readBodyLimited(oBody);
                }
            } catch (Exception e) {
                if (!(e instanceof IOException)) throw e;
                readFailed = true;
            }
            if (readFailed) {
                // A read failure gives success false even for a 2xx status, with an empty body
                // string but the real status and headers.
                response = new HttpResponse(false, oStatus, "", okHeaders.toMultimap());
            } else {
                String str = "";
                // A missing body maps to an empty string; isSuccessful is true only for codes 200
                // to 299.
                String string = body != null ? body : str;
                // toMultimap groups repeated header names into one list per name.
                Map headerMap = okHeaders.toMultimap();
                response = new HttpResponse(oResponse.isSuccessful(), oStatus, string, headerMap);
            }
        } catch (Throwable e) {
            // Closes the response, keeping any close failure as suppressed, then rethrows.
            CloseableKt.closeFinally(oResponse, e);
            throw e;
        }
        // Reached only on the normal path; the catch above closes the response on failure, so each
        // path closes it once.
        oResponse.close();
        return response;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
