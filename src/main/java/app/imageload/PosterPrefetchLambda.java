/*
 * Coroutine body that starts one child coroutine per URL, each running imageLoadCoroutine with the
 * shared ImageLoader and Context. create builds a fresh instance that carries the same captured
 * list, loader and context, plus the receiver scope. invoke runs that instance's invokeSuspend
 * straight away.
 */
package app.imageload;

import android.content.Context;

import coil.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

// Launches one image load per URL in the receiving coroutine scope.
public final class PosterPrefetchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver value stored by create. invokeSuspend casts it to CoroutineScope, so it must be set
     * before invokeSuspend runs.
     */
    public Object input;
    public final ArrayList urls;
    public final ImageLoader imageLoader;
    public final Context context;

    public PosterPrefetchLambda(final ArrayList $urls, final ImageLoader $imageLoader, final Context $context, final Continuation $completion) {
        super(2, $completion);
        urls = $urls;
        imageLoader = $imageLoader;
        context = $context;
    }

    @Override
    public final Continuation create(final Object value, final Continuation $completion) {
        PosterPrefetchLambda posterPrefetchLambda = new PosterPrefetchLambda(urls, imageLoader, context, $completion);
        posterPrefetchLambda.input = value;
        return posterPrefetchLambda;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // p1 must be a CoroutineScope. The new instance is resumed with Unit rather than going
        // through a suspension.
        return ((PosterPrefetchLambda)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, before any launch happens.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope)input;
        final Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            // Copying into per-iteration locals gives each launched lambda its own url, loader and
            // context.
            final String url = (String)next;
            final Context currentContext = context;
            final ImageLoader currentLoader = imageLoader;
            Function2<CoroutineScope, Continuation<? super Unit>, Object> imageLoadCoroutine =
                    (scope, continuation) -> ImageLoadCoroutineKt.imageLoadCoroutine(currentLoader, currentContext, url, continuation);
            // launch returns without waiting, so the loop finishes at once and the method returns
            // Unit while loads still run in coroutineScope. An empty list launches nothing.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, imageLoadCoroutine);
        }
        return Unit.INSTANCE;
    }
}
