/*
 * Turns an app HttpRequest into an OkHttp call, runs it blocking inside the coroutine and returns
 * an HttpResponse. The body is chosen by precedence: a multipart form first, then a URL-encoded
 * form, then a raw string body, otherwise none. A per-request read timeout derives a new client
 * from the view model's shared okHttpClient, and without one the shared client is used as is. Each
 * path that returns an HttpResponse first closes the OkHttp response.
 */
package app.home;

import app.model.HttpRequest;
import app.model.HttpResponse;
import app.model.NetworkUtilsKt;

import com.ralvonia.tv.ScraperResultsViewModel;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * $body is the whole request description, not just its payload; create passes it and the view
     * model unchanged into each copy.
     */
    public final HttpRequest $body;
    public final ScraperResultsViewModel this$0;

    public FetchCoroutine(HttpRequest httpRequest, ScraperResultsViewModel scraperResultsViewModel, Continuation continuation) {
        super(2, continuation);
        this.$body = httpRequest;
        this.this$0 = scraperResultsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchCoroutine(this.$body, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HttpRequest httpRequest = this.$body;
        RequestBody body;
        // A non-null multipart map wins even when a body form or raw body is also set. It must
        // hold at least one entry, because OkHttp's MultipartBody.Builder.build() throws
        // IllegalStateException for a body with no parts.
        Map map = httpRequest.getMultipartForm();
        if (map != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (Map.Entry next : (Set<Map.Entry>) (Set) httpRequest.getMultipartForm().entrySet()) {
                // Keys and values are cast to String, so a non-String entry throws
                // ClassCastException here.
                multipartBuilder.addFormDataPart((String) next.getKey(), (String) next.getValue());
            }
            body = multipartBuilder.build();
        } else {
            Map map2 = httpRequest.getBodyForm();
            if (map2 != null) {
                // Pairs are joined with "&"; IndexedFunction(16) renders each entry (key=value, URL-encoded).
                String string = CollectionsKt.joinToString((Iterable) map2.entrySet(), "&", "", "", -1, "...", new IndexedFunction(16));
                MediaType formType = MediaType.parse("application/x-www-form-urlencoded");
                body = RequestBody.create(string, formType);
            } else {
                String str3 = httpRequest.getBody();
                if (str3 != null) {
                    Map map3 = this.$body.getHeaders();
                    // Example: with no Content-Type header, or one MediaType.parse cannot read (it
                    // returns null then), the body is sent as application/json.
                    String str4 = (String) map3.get("Content-Type");
                    if (str4 == null) {
                        str4 = "application/json";
                    }
                    MediaType mediaType = MediaType.parse(str4);
                    mediaType = mediaType == null ? MediaType.parse("application/json") : mediaType;
                    body = RequestBody.create(str3, mediaType);
                } else {
                    // With no body, builder.method below throws IllegalArgumentException for
                    // methods OkHttp requires a body for, such as POST or PUT. A body with GET or
                    // HEAD throws as well.
                    body = null;
                }
            }
        }
        Request.Builder builder = new Request.Builder();
        // url(String) throws IllegalArgumentException when the string is not a valid http or https
        // URL.
        builder.url(this.$body.getUrl());
        builder.method(this.$body.getMethod(), body);
        for (Map.Entry entry2 : (Set<Map.Entry>) (Set) this.$body.getHeaders().entrySet()) {
            // addHeader appends rather than replaces, so each map entry adds its own header line,
            // Content-Type included.
            builder.addHeader((String) entry2.getKey(), (String) entry2.getValue());
        }
        Request request = builder.build();
        ScraperResultsViewModel scraperResultsViewModel = this.this$0;
        // Example: readTimeoutSeconds 30 gives a client that waits up to 30 seconds between reads.
        // newBuilder lets it share the original's connection pool and settings. null keeps the
        // shared client and its own timeout.
        Number number = httpRequest.getReadTimeoutSeconds();
        OkHttpClient client;
        if (number != null) {
            long timeoutSeconds = number.longValue();
            OkHttpClient.Builder clientBuilder = scraperResultsViewModel.okHttpClient.newBuilder();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.readTimeout(timeoutSeconds, unit);
            client = clientBuilder.build();
        } else {
            client = scraperResultsViewModel.okHttpClient;
        }
        Response response;
        try {
            // execute() blocks the calling thread until the response headers arrive, so the
            // dispatcher thread running this coroutine is held for the whole call.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            // The bytecode lets the IOException through unchecked; so does this.
            throw FetchCoroutine.<RuntimeException>rethrow(e);
        }
        int code = response.code();
        Headers headers = response.headers();
        HttpResponse httpResponse;
        try {
            String responseText = null;
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // A null body leaves responseText null, which is turned into an empty string
                    // below.
                    responseText = NetworkUtilsKt.readBodyLimited(responseBody);
                }
            } catch (Exception e) {
                // Only IOException becomes a result. Any other exception is rethrown to the outer
                // catch, which closes the response.
                if (!(e instanceof IOException)) throw e;
                // An unreadable body yields a failed response that keeps status and headers
                httpResponse = new HttpResponse(false, code, "", headers.toMultimap());
                response.close();
                return httpResponse;
            }
            if (responseText == null) {
                responseText = "";
            }
            // OkHttp's toMultimap groups repeated header names into lists, with the names
            // lower-cased.
            Map headerMap = headers.toMultimap();
            // Success comes from response.isSuccessful(), while code keeps the raw status.
            httpResponse = new HttpResponse(response.isSuccessful(), code, responseText, headerMap);
        } catch (Throwable th) {
            // Closes the response, keeping any close failure as suppressed, then rethrows.
            CloseableKt.closeFinally(response, th);
            throw th;
        }
        // Closed only after the text is read, since the body stream belongs to this response.
        response.close();
        return httpResponse;
    }

    /**
     * Lets a checked exception leave invokeSuspend, which declares none: T is inferred as
     * RuntimeException at the call site, and the unchecked cast lets the original exception
     * through unchanged. The method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
