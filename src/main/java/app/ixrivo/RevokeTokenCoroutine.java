/*
 * Coroutine body that revokes the stored access token. It reads the token from the repository's
 * store, posts it with a client id as a form to the /oauth2/revoke API URL on SyncRepository's
 * shared client, and discards the response. It has no suspension point, so invoke runs it to
 * completion at once and always yields Unit.
 */
package app.ixrivo;

import app.json.MathUtils;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.Request;

public final class RevokeTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final SyncRepository repository;

    public RevokeTokenCoroutine(SyncRepository syncRepository, Continuation continuation) {
        super(2, continuation);
        this.repository = syncRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RevokeTokenCoroutine revokeTokenCoroutine = new RevokeTokenCoroutine(this.repository, continuation);
        revokeTokenCoroutine.scope = obj;
        return revokeTokenCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RevokeTokenCoroutine coroutine = (RevokeTokenCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Unit unit = Unit.INSTANCE;
        String str = this.repository.getStore().getAccessToken();
        // Only a null token skips the request; an empty string is still sent.
        if (str == null) {
            return unit;
        }
        FormBody formBody = new FormBody.Builder().add("token", str).add("client_id", "YOUR_CLIENT_ID").build();
        try {
            String userAgent = MathUtils.userAgent;
            // Falls back to a fixed User-Agent when MathUtils.userAgent is unset.
            Request request = new Request.Builder().url(IxrivoUrls.INSTANCE.apiUrl("/oauth2/revoke", MapsKt.emptyMap())).header("User-Agent", userAgent == null ? "RalvoNia/3.0.0" : userAgent).post(formBody).build();
            // execute blocks the calling thread, and the response is closed unread, so a rejected
            // revoke and a successful one look the same to the caller.
            SyncRepository.httpClient.newCall(request).execute().close();
            return unit;
        } catch (Throwable th) {
            // Network and request-building errors are caught and dropped, and the method still
            // returns Unit.
            ResultKt.createFailure(th);
            return unit;
        }
    }
}
