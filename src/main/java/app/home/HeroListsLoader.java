/*
 * A coroutine body that reads one cached string from the app's shared preferences and turns it
 * into a catalog result. If DialogScreens.appContext is null, the read throws, the stored value is
 * missing, or the text is blank after trimming, the result is a LoadedState with empty lists;
 * otherwise the trimmed text goes to RemoteCatalogRepository.Companion.parseHomeCatalogs and its
 * result is returned. The body has no suspension point, so invoke returns the final value
 * directly.
 */
package app.home;

import android.content.Context;

import app.json.DialogScreens;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Reads the stored hero lists JSON; falls back to two empty lists when nothing is stored. */
public final class HeroListsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public HeroListsLoader(int arity, Continuation completion) {
        super(arity, completion);
    }@Override
    public final Continuation create(final Object value, final Continuation completion) {
        // The scope value is ignored and a fresh instance with arity 2 is built each time; the
        // body keeps no state between runs.
        return new HeroListsLoader(2, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final Continuation continuation = (Continuation) completion;
        // Runs the body at once on a new instance; since nothing suspends, the returned object is
        // the parsed or fallback result.
        final Object unit = ((HeroListsLoader) create((CoroutineScope) scope, continuation)).invokeSuspend(Unit.INSTANCE);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final Context context = DialogScreens.appContext;
        String str = null;
        if (context != null) {
            Object stored;
            try {
                // Mode 0 is Context.MODE_PRIVATE. The lookup uses a null default, so a missing
                // entry yields null and leads to the empty fallback.
                stored = context.getSharedPreferences("ralvonia_remote_map", 0).getString("https://raw.githubusercontent.com/example-user/dump/refs/heads/main/data/hero-lists.json", null);
            } catch (Throwable e) {
                // Any failure here, including from getSharedPreferences, is wrapped as a
                // Result.Failure and then treated as if nothing were stored.
                stored = ResultKt.createFailure(e);
            }
            final String storedText = (String) (stored instanceof Result.Failure ? null : stored);
            if (storedText != null) {
                final String trimmed = StringsKt.trim(storedText).toString();
                // trimmed is never null here; the length test sends whitespace-only text to the
                // fallback, for example a stored value of three spaces trims to length 0.
                if (trimmed != null && trimmed.length() > 0) {
                    str = trimmed;
                }
            }
        }
        java.util.List emptyList;
        // Fallback is LoadedState with CollectionsKt.emptyList() in both slots; otherwise the stored text is
        // parsed by parseHeroLists.
        return str == null ? new LoadedState(emptyList = CollectionsKt.emptyList(), emptyList) : RemoteCatalogRepository.Companion.parseHomeCatalogs(str);
    }
}
