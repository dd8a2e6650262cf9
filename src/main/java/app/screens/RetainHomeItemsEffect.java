/*
 * Coroutine body that prunes a map so it keeps only the entries whose keys match items still
 * present in the home state. It reads the current item list and builds the set of keys from
 * MediaUtils.mediaKeyDashed. It then removes every map key outside that set through the key view,
 * which also drops the matching values. If the map is empty it returns at once.
 */
package app.screens;

import androidx.compose.runtime.State;

import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.json.MediaUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RetainHomeItemsEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final State<SearchRecommendationsUiState> $homeState$delegate;
    /**
     * Shared with the screen and edited in place. The map must be mutable, and every holder of it
     * sees the removals.
     */
    public final Map $itemsById;

    public RetainHomeItemsEffect(Map map, State<SearchRecommendationsUiState> state, Continuation continuation) {
        super(2, continuation);
        this.$itemsById = map;
        this.$homeState$delegate = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetainHomeItemsEffect(this.$itemsById, this.$homeState$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RetainHomeItemsEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Nothing to prune, so the list read and the set build are skipped.
        if (this.$itemsById.isEmpty()) {
            return Unit.INSTANCE;
        }
        // Forces the screen file's static initialisation.
        float f = SearchScreenKt.posterWidthLarge;
        List<HomeMetaItem> list = this.$homeState$delegate.getValue().getItems();
        // Keep only the entries whose key still belongs to a listed item.
        HashSet hashSet = new HashSet<>(list.size());
        for (HomeMetaItem homeMetaItem : list) {
            // Map keys must be built with this same helper; a key made any other way never
            // matches, and its entry is removed.
            hashSet.add(MediaUtils.mediaKeyDashed(homeMetaItem));
        }
        // Removing from keySet removes those entries from the map itself. For example, keys {a, b,
        // c} with listed items a and c leave {a, c}. An empty item list empties the map.
        this.$itemsById.keySet().retainAll(hashSet);
        return Unit.INSTANCE;
    }
}
