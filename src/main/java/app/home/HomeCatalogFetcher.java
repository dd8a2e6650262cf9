/*
 * Loads the home screen catalog in one coroutine pass. Four remote JSON catalogs are read through
 * RemoteCatalogRepository.loadCachedMap and packed into a LoadedContent. Only the home list is
 * filtered; the movie, show and kids lists are passed on unchanged. Nothing suspends, so invoke
 * returns the LoadedContent directly.
 */
package app.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.List;

public final class HomeCatalogFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public HomeCatalogFetcher(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new HomeCatalogFetcher(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HomeCatalogFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Iterable loadCachedMap = RemoteCatalogRepository.loadCachedMap("https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/home-test.json");
        ArrayList arrayList = new ArrayList();
        // Rows of type ContinueWatchingRow are dropped from the home list. Each element is cast to
        // HomeRow first, so a non-null element of another type throws ClassCastException, while a
        // null element passes the filter and is kept.
        for (Object next : loadCachedMap) {
            if (!(((HomeRow) next) instanceof ContinueWatchingRow)) {
                arrayList.add(next);
            }
        }
        List movies = RemoteCatalogRepository.loadCachedMap("https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/movie.json");
        List shows = RemoteCatalogRepository.loadCachedMap("https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/tv.json");
        List kids = RemoteCatalogRepository.loadCachedMap("https://raw.githubusercontent.com/example-owner/pub/refs/heads/main/home-kids-new.json");
        return new LoadedContent(arrayList, movies, shows, kids);
    }
}
