/*
 * Coroutine body that pushes the screen's current settings into a SearchRecommendationsViewModel
 * when launched. It sets the kids-friendly filter, then hands over the catalog list read from a
 * Compose state, then calls ensureDefaultSelection. create copies the three captured values into a
 * new instance for each run, and invoke runs it at once. Nothing suspends, so one call completes
 * the work.
 */
package app.screens;

import androidx.compose.runtime.State;

import com.ralvonia.tv.screens.SearchRecommendationsViewModel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class InitRecommendationsEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Read only when the body runs, not when the effect is created, so the view model gets the
     * list as it stands at launch.
     */
    public final State $catalogList$delegate;
    public final boolean $kidsCatalogFriendlyOnly;
    public final SearchRecommendationsViewModel $recommendationsViewModel;

    public InitRecommendationsEffect(SearchRecommendationsViewModel searchRecommendationsViewModel, boolean kidsCatalogFriendlyOnly, State state, Continuation continuation) {
        super(2, continuation);
        this.$recommendationsViewModel = searchRecommendationsViewModel;
        this.$kidsCatalogFriendlyOnly = kidsCatalogFriendlyOnly;
        this.$catalogList$delegate = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitRecommendationsEffect(this.$recommendationsViewModel, this.$kidsCatalogFriendlyOnly, this.$catalogList$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((InitRecommendationsEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The calls go in this order: filter, then list, then ensureDefaultSelection. The default
        // selection is therefore requested only after both values have been set.
        this.$recommendationsViewModel.setKidsCatalogFriendlyOnly(this.$kidsCatalogFriendlyOnly);
        SearchRecommendationsViewModel searchRecommendationsViewModel = this.$recommendationsViewModel;
        // Forces the screen file's static initialisation.
        float f = SearchScreenKt.posterWidthLarge;
        // Casts the state's value to List, so the state must hold a List (or null) when the effect
        // runs.
        searchRecommendationsViewModel.setCatalogList((List) this.$catalogList$delegate.getValue());
        this.$recommendationsViewModel.ensureDefaultSelection();
        return Unit.INSTANCE;
    }
}
