/*
 * Coroutine body that prefetches backdrop images for a list of profiles. invoke builds a fresh
 * copy through create, bound to the given continuation, and runs invokeSuspend on it.
 * invokeSuspend returns early when itemsState holds an empty list or profiles is empty. Otherwise
 * it looks up each profile id in the backdrops map, collects the backdrop URL of every hit, and
 * hands the URLs with the context and size to ImagePrefetcher. It never suspends, so each run
 * finishes in one pass.
 */
package app.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import coil.size.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import X2.Profile;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.collections.CollectionsKt;

public final class BuildLinksAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final List profiles;

    public final Context context;

    public final Size size;

    public final MutableState itemsState;

    public final Map backdrops;

    public BuildLinksAction(List profiles, Context context, Size size, MutableState itemsState, Map backdrops, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.profiles = profiles;
        this.context = context;
        this.size = size;
        this.itemsState = itemsState;
        this.backdrops = backdrops;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Every captured value is copied into a new instance tied to the new continuation, so each
        // launch runs on its own object.
        return new BuildLinksAction(this.profiles, this.context, this.size, this.itemsState, this.backdrops, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BuildLinksAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float gap = TvCinematicProfilePickerKt.smallGap;
        // This check reads itemsState at run time, not at launch, so a list emptied in between
        // still skips the prefetch.
        if (((List) this.itemsState.getValue()).isEmpty()) {
            return Unit.INSTANCE;
        }
        List list = this.profiles;
        if (list.isEmpty()) {
            return Unit.INSTANCE;
        }
        ArrayList urls = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // A profile with no entry in backdrops contributes nothing, so urls can be shorter
            // than profiles. For example, three profiles with two mapped backdrops yield two URLs.
            ProfilePickerBackdropItem item = (ProfilePickerBackdropItem) this.backdrops.get(((Profile) it.next()).id);
            CollectionsKt.addAll(urls, item == null ? EmptyList.INSTANCE : CollectionsKt.listOf(item.backdropUrl));
        }
        ImagePrefetcher.instance.getClass();
        ImagePrefetcher.prefetch(this.context, urls, this.size);
        return Unit.INSTANCE;
    }
}
