/*
 * Runs one HttpRequest through the view model's OkHttp client and returns the result as an
 * HttpResponse. invokeSuspend builds the request body and headers, executes the call on the
 * current thread, reads the body text, and closes the response on both normal and failing paths.
 * The lambda never suspends, so the result or exception comes straight back from invokeSuspend.
 */
package app.screens;

import com.ralvonia.tv.screens.CloudManagerViewModel;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.model.HttpRequest;
import app.model.HttpResponse;
import app.model.NetworkUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import app.home.IndexedFunction;

public final class SendRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HttpRequest request;

    public final CloudManagerViewModel viewModel;

    public SendRequestCoroutine(HttpRequest request, CloudManagerViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.request = request;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a new instance carrying the same request and view model, so one lambda
        // can be launched more than once.
        return new SendRequestCoroutine(this.request, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and then dropped; the body runs with Unit as its input.
        return ((SendRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that exception is thrown here before any
        // request is built.
        ResultKt.throwOnFailure(obj);
        HttpRequest request = this.request;
        Map multipartFields = request.getMultipartForm();
        Map headers = request.getHeaders();
        String responseText = null;
        RequestBody body;
        // multipart fields win over form fields, which win over a raw body
        if (multipartFields != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Every multipart entry becomes a plain text form part; keys and values are cast to
            // String, so other value types throw ClassCastException.
            for (Map.Entry entry : (Set<Map.Entry>) (Set) request.getMultipartForm().entrySet()) {
                builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }
            body = builder.build();
        } else {
            Map formFields = request.getBodyForm();
            if (formFields != null) {
                // With a limit of -1 nothing is truncated; each entry is mapped by the
                // IndexedFunction, and the pieces are joined with "&" and no prefix or suffix.
                String encoded = CollectionsKt.joinToString((Iterable) formFields.entrySet(), "&", "", "", -1, "...",
                        new IndexedFunction(16));
                MediaType type = MediaType.parse("application/x-www-form-urlencoded");
                body = RequestBody.create(encoded, type);
            } else {
                String rawBody = request.getBody();
                if (rawBody != null) {
                    // The lookup uses the exact key "Content-Type", so the same header stored
                    // under different letter case is missed and application/json is used. headers
                    // must not be null, because both this lookup and the header loop read it.
                    String contentType = (String) headers.get("Content-Type");
                    String mediaType = contentType == null ? "application/json" : contentType;
                    MediaType type = MediaType.parse(mediaType);
                    body = RequestBody.create(rawBody, type);
                } else {
                    body = null;
                }
            }
        }
        Request.Builder builder = new Request.Builder();
        builder.url(request.getUrl());
        // OkHttp's method check rejects a null body for methods that require one, such as POST,
        // and any body for GET, by throwing IllegalArgumentException.
        builder.method(request.getMethod(), body);
        // addHeader appends instead of replacing, so each map entry is sent as given, next to any
        // headers OkHttp adds itself.
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            builder.addHeader((String) entry.getKey(), (String) entry.getValue());
        }
        Response response;
        try {
            // execute blocks until the response headers arrive, so this must run on a thread that
            // may block.
            response = this.viewModel.getOkHttpClient().newCall(builder.build()).execute();
        } catch (IOException e) {
            // The bytecode this came from lets the IOException through unchecked; so does this.
            throw SendRequestCoroutine.<RuntimeException>rethrow(e);
        }
        Headers responseHeaders = response.headers();
        int code = response.code();
        HttpResponse result;
        try {
            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    responseText = NetworkUtilsKt.readBodyLimited(responseBody);
                }
                // A missing body becomes empty text rather than null.
                String text = responseText != null ? responseText : "";
                // isSuccessful is true only for status codes 200 to 299.
                result = new HttpResponse(response.isSuccessful(), code, text, responseHeaders.toMultimap());
            } catch (Exception e) {
                // Any non-IO exception goes to the outer handler, which closes the response and
                // rethrows with the close failure attached.
                if (!(e instanceof IOException)) throw e;
                // an unreadable body is reported as a failed response with empty text
                result = new HttpResponse(false, code, "", responseHeaders.toMultimap());
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(response, e);
            }
        }
        // This close covers the normal path, including the empty-text result built after an
        // IOException.
        response.close();
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
