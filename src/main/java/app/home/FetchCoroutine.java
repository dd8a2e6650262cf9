package app.home;

import app.autoplay.AppSettings;
import app.model.HttpRequest;
import app.model.HttpResponse;
import app.model.NetworkUtilsKt;

import com.ralvonia.tv.ScraperResultsViewModel;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds and runs one blocking HTTP call from an HttpRequest and returns an HttpResponse. The body
 * comes from multipartForm first, then bodyForm, then the raw body. With none of them the request
 * has no body.
 */
public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        Map map = httpRequest.multipartForm;
        if (map != null) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(0);
            multipartBuilder.c(MultipartBody.h);
            for (Map.Entry next : (Set<Map.Entry>) httpRequest.multipartForm.entrySet()) {
                multipartBuilder.a((String) next.getKey(), (String) next.getValue());
            }
            body = multipartBuilder.b();
        } else {
            Map map2 = httpRequest.bodyForm;
            if (map2 != null) {
                // Pairs are joined with "&"; HttpClientHolder(17) renders each entry.
                String string = J4.r_2.U0((Iterable) map2.entrySet(), "&", null, null, new HttpClientHolder(17), 30);
                RequestBody.Companion requestBodyCompanion = RequestBody.a;
                MediaType.d.getClass();
                MediaType formType = MediaType.Companion.b("application/x-www-form-urlencoded");
                requestBodyCompanion.getClass();
                body = RequestBody.Companion.a(string, formType);
            } else {
                String str3 = httpRequest.body;
                if (str3 != null) {
                    Map map3 = this.$body.headers;
                    // The lookup uses the exact key "Content-Type", so a header under another
                    // casing is not found and application/json is used.
                    String str4 = (String) map3.get("Content-Type");
                    if (str4 == null) {
                        str4 = "application/json";
                    }
                    RequestBody.Companion requestBodyCompanion = RequestBody.a;
                    MediaType.d.getClass();
                    MediaType mediaType = MediaType.Companion.b(str4);
                    // A Content-Type that does not parse also falls back to application/json.
                    mediaType = mediaType == null ? MediaType.Companion.b("application/json") : mediaType;
                    requestBodyCompanion.getClass();
                    body = RequestBody.Companion.a(str3, mediaType);
                } else {
                    body = null;
                }
            }
        }
        Request.Builder builder = new Request.Builder();
        builder.h(this.$body.url);
        builder.g(this.$body.method, body);
        // Headers are added one entry at a time with add, not set.
        for (Map.Entry entry2 : (Set<Map.Entry>) this.$body.headers.entrySet()) {
            builder.a((String) entry2.getKey(), (String) entry2.getValue());
        }
        Request request = builder.b();
        ScraperResultsViewModel scraperResultsViewModel = this.this$0;
        Number number = httpRequest.readTimeoutSeconds;
        OkHttpClient client;
        // A per-request read timeout builds a new client from the shared one and leaves the shared
        // client unchanged. Without the timeout, the shared client is used as is.
        if (number != null) {
            long timeoutSeconds = number.longValue();
            OkHttpClient.Builder clientBuilder = scraperResultsViewModel.okHttpClient.b();
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.c(timeoutSeconds);
            client = new OkHttpClient(clientBuilder);
        } else {
            client = scraperResultsViewModel.okHttpClient;
        }
        // Runs synchronously on the calling thread. If the call itself throws, there is no
        // response yet to close.
        Response response = client.a(request).d();
        int code = response.d;
        Headers headers = response.f;
        HttpResponse httpResponse;
        try {
            String responseText = null;
            try {
                ResponseBody responseBody = response.j;
                if (responseBody != null) {
                    responseText = NetworkUtilsKt.readBodyLimited(responseBody);
                }
            } catch (IOException e) {
                // An unreadable body yields a failed response that keeps status and headers
                httpResponse = new HttpResponse(false, code, "", headers.l());
                response.close();
                return httpResponse;
            }
            // A response with no body is reported as an empty string.
            if (responseText == null) {
                responseText = "";
            }
            TreeMap headerMap = headers.l();
            // Success comes from response.c(), while code keeps the raw status.
            httpResponse = new HttpResponse(response.c(), code, responseText, headerMap);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                AppSettings.closeSuppressed(response, th);
            }
        }
        response.close();
        return httpResponse;
    }
}
