/*
 * Composes one lazy grid cell per index. It reads the HomeMetaItem at that index and finds or
 * creates a FocusRequester for the item's dashed media key in the shared itemCache. It then builds
 * key-event modifiers and a click callback and hands them all to
 * SearchScreenKt.searchBrowsePosterCell. The callbacks are cached in the composer's remembered
 * slots and rebuilt only when their inputs change. Each replace group opened here, including the
 * conditional one, is closed in the same call, so the slot layout matches from one composition to
 * the next.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.json.MediaUtils;
import app.player.ClickAction;
import androidx.compose.ui.focus.FocusRequester;
import app.toast.ActionAdapter;
import androidx.compose.foundation.lazy.LazyListState;

import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.SearchRecommendationsViewModel;

import java.util.List;
import java.util.Map;

public final class SearchItemsIndexedContent implements Function4 {

    public final Function1 onItemAction;
    public final Function0 onItemSelected;
    public final LazyListState listStore;
    public final CoroutineScope scope;
    public final FocusRequester gridState;
    public final FocusRequester rowState;
    public final List items;
    /**
     * This map is owned by the caller and written to during composition. This code only adds
     * entries, so the map grows with each new media key it sees.
     */
    public final Map itemCache;
    public final State queryState;
    public final SearchRecommendationsViewModel viewModel;

    public SearchItemsIndexedContent(List<HomeMetaItem> list, Map<String, FocusRequester> map,
                              Function0 paramLambda, CoroutineScope coroutineScope,
                              State state, FocusRequester cacheEntry,
                              FocusRequester cacheEntry2, LazyListState listStore,
                              SearchRecommendationsViewModel searchRecommendationsViewModel,
                              Function1 paramLambda2) {
        this.items = list;
        this.itemCache = map;
        this.onItemSelected = paramLambda;
        this.scope = coroutineScope;
        this.queryState = state;
        this.gridState = cacheEntry;
        this.rowState = cacheEntry2;
        this.listStore = listStore;
        this.viewModel = searchRecommendationsViewModel;
        this.onItemAction = paramLambda2;
    }

    @Override
    public final Object invoke(Object lazyItemScope, Object num, Object composer, Object num2) {
        LazyGridItemScope lazyItemScope2 = (LazyGridItemScope) lazyItemScope;
        int intValue = ((Number) num).intValue();
        Composer composer2 = (Composer) composer;
        int intValue2 = ((Number) num2).intValue();
        int i = intValue2;
        // If the caller left the scope bits unset, the composer is asked about the scope and 4 or
        // 2 is recorded. Bits the caller already supplied are kept.
        if ((intValue2 & 6) == 0) {
            i |= composer2.changed(lazyItemScope2) ? 4 : 2;
        }
        if ((intValue2 & 48) == 0) {
            i |= composer2.changed(intValue) ? 32 : 16;
        }
        // The body is skipped only when the masked flags equal 146. E.g. incoming 0 with an
        // unchanged scope and index gives 2 | 16 = 18, and 18 & 147 = 18, so the body still runs.
        if (composer2.shouldExecute((i & 147) != 146, i & 1)) {
            boolean z = ComposerKt.isTraceInProgress();
            if (z) {
                ComposerKt.traceEventStart(-1942245546, i, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:576)");
            }
            // The index comes from the grid and must lie inside items, or List.get throws.
            HomeMetaItem homeMetaItem = (HomeMetaItem) items.get(intValue);
            composer2.startReplaceGroup(-1804031773);
            // Every fifth item also gets the key-event modifier
            boolean z2 = intValue % 5 == 0;
            // Each item gets one FocusRequester per dashed media key, kept in itemCache outside the
            // slot table. Items that share a key share one entry.
            String str = MediaUtils.mediaKeyDashed(homeMetaItem);
            Object rememberedValue = itemCache.get(str);
            // A key mapped to null is handled like a missing key and gets a new requester.
            if (rememberedValue == null) {
                FocusRequester keyHandlerCache = new FocusRequester();
                itemCache.put(str, keyHandlerCache);
                rememberedValue = keyHandlerCache;
            }
            FocusRequester keyHandlerCacheRefs = (FocusRequester) rememberedValue;
            // This starts as the empty Modifier and is reassigned only for every fifth item. For
            // other items the later then call adds nothing.
            Modifier placementModifier = Modifier.Companion;

            composer2.startReplaceGroup(1465848296);
            Object obj = onItemSelected;

            boolean changed = composer2.changed(obj);
            Object paramLambda2N = composer2.rememberedValue();
            // The ActionAdapter around onItemSelected is rebuilt only when that callback changed
            // or the slot is still empty. Otherwise the remembered instance is reused, so the
            // modifier stays equal across recompositions.
            if (changed || paramLambda2N == Composer.Companion.getEmpty()) {
                paramLambda2N = new ActionAdapter(onItemSelected, 7);
                composer2.updateRememberedValue(paramLambda2N);
            }
            Function1 onKeyEvent = (Function1) paramLambda2N;
            composer2.endReplaceGroup();
            Modifier cshModifier = KeyInputModifierKt.onPreviewKeyEvent(placementModifier, onKeyEvent);

            // This group opens whether or not the condition holds, so both kinds of index produce
            // the same number of groups.
            composer2.startReplaceGroup(1465857153);
            if (z2) {
                composer2.startReplaceGroup(1465860054);

                boolean changed2N = composer2.changedInstance(scope);
                boolean changedQuery = composer2.changed(queryState);
                boolean changedGridRef = composer2.changed(gridState);
                boolean changedRowRef = composer2.changed(rowState);
                boolean changedListStoreRef = composer2.changed(listStore);
                Object focusPrincipalCapturePair = composer2.rememberedValue();

                // A new KeyHandler is made when the scope, query state, either focus requester or
                // list state changed, or when the slot is empty. All five checks run before the
                // test, so each one is recorded on every pass.
                if (changed2N || changedQuery || changedGridRef || changedRowRef || changedListStoreRef || focusPrincipalCapturePair == Composer.Companion.getEmpty()) {
                    FocusRequester handlerCacheiCp1 = gridState;
                    FocusRequester handlerCacheiCp2 = rowState;
                    LazyListState lsrRef = listStore;
                    CoroutineScope cscRef = scope;
                    KeyHandler keyHandler = new KeyHandler(cscRef, handlerCacheiCp1, handlerCacheiCp2, lsrRef, queryState);
                    composer2.updateRememberedValue(keyHandler);
                    focusPrincipalCapturePair = keyHandler;
                }
                Function1 onKeyEvent3 = (Function1) focusPrincipalCapturePair;
                composer2.endReplaceGroup();
                // This is built on the empty Modifier, not on cshModifier; the two are joined
                // later.
                Modifier chipModifier = KeyInputModifierKt.onKeyEvent(placementModifier, onKeyEvent3);
                placementModifier = chipModifier;
            }
            composer2.endReplaceGroup();
            // The preview handler comes first in the chain, followed by the onKeyEvent handler
            // when one was added.
            Modifier ify = cshModifier.then(placementModifier);

            composer2.startReplaceGroup(1465835284);
            SearchRecommendationsViewModel paramSearchRecommendationsViewModel = viewModel;

            boolean changed3N = composer2.changedInstance(paramSearchRecommendationsViewModel);
            boolean changed4N = composer2.changedInstance(homeMetaItem);
            // The index counts as changed when its flag bits equal 32, or when (i & 112) ^ 48
            // exceeds 32 and the composer sees a new value. E.g. with bits 16, 16 ^ 48 = 32 is not
            // above 32 and 16 is not 32, so the result is false without asking the composer.
            boolean changed5N = (((i & 112) ^ 48) > 32 && composer2.changed(intValue)) || (i & 48) == 32;
            boolean changed6N = composer2.changed(onItemAction);

            Object itemCallback = composer2.rememberedValue();

            // The ClickAction holding the index, view model, item and onItemAction is replaced
            // whenever any of them changed. A reused cell therefore never reports an old item.
            if ((changed3N | changed4N | changed5N) || changed6N || itemCallback == Composer.Companion.getEmpty()) {
                ClickAction paramRunnable = new ClickAction(intValue, 1, paramSearchRecommendationsViewModel, homeMetaItem, onItemAction);
                composer2.updateRememberedValue(paramRunnable);
                itemCallback = paramRunnable;
            }
            Function0 paramLambda3 = (Function0) itemCallback;
            composer2.endReplaceGroup();
            // The per-key FocusRequester is passed to the cell along with the combined modifier
            // and the remembered click callback.
            SearchScreenKt.searchBrowsePosterCell(homeMetaItem, paramLambda3, ify, keyHandlerCacheRefs, null, composer2, 0, 16);
            composer2.endReplaceGroup();
            boolean z3 = ComposerKt.isTraceInProgress();
            if (z3) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, this cell's previous output stays in place.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;

    }
}
