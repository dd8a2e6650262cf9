package app.imageload;

import I4.B_2;

import android.content.Context;

import coil.ImageLoader;

import h5.C_2;
import h5.E_2;

import java.util.ArrayList;
import java.util.Iterator;

// Launches one image load per URL in the receiving coroutine scope.
public final class PosterPrefetchLambda extends O4.i_2 implements V4.e_2 {
    public Object input;
    public final ArrayList urls;
    public final ImageLoader imageLoader;
    public final Context context;

    public PosterPrefetchLambda(final ArrayList $urls, final ImageLoader $imageLoader, final Context $context, final M4.c_2 $completion) {
        super(2, $completion);
        urls = $urls;
        imageLoader = $imageLoader;
        context = $context;
    }

    @Override
    public final M4.c_2 create(final Object value, final M4.c_2 $completion) {
        PosterPrefetchLambda posterPrefetchLambda = new PosterPrefetchLambda(urls, imageLoader, context, $completion);
        posterPrefetchLambda.input = value;
        return posterPrefetchLambda;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((PosterPrefetchLambda)create((C_2)p1, (M4.c_2)p2)).invokeSuspend(B_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        N4.a_2 coroutineSingletons = N4.a_2.COROUTINE_SUSPENDED;
        M4.f_2.U(obj);
        C_2 coroutineScope = (C_2)input;
        final Iterator iterator = urls.iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            final String url = (String)next;
            final Context currentContext = context;
            final ImageLoader currentLoader = imageLoader;
            ImageLoadCoroutine imageLoadCoroutine = new ImageLoadCoroutine(currentLoader, currentContext, url, null);
            E_2.x(coroutineScope, null, null, imageLoadCoroutine, 3);
        }
        return B_2.a;
    }
}
