/*
 * Coroutine body that makes a captured home item the selected one by writing it into a Compose
 * state when launched. create copies the item and the state into a new instance for each run.
 * invoke starts it straight away, and the body never suspends.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.data.home.HomeMetaItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SelectHomeItemEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Fixed when the effect is built, so the item written is the one chosen then, even if the
     * screen has moved on.
     */
    public final HomeMetaItem $item;
    public final MutableState<HomeMetaItem> $selectedItem$delegate;

    public SelectHomeItemEffect(HomeMetaItem homeMetaItem, MutableState<HomeMetaItem> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$item = homeMetaItem;
        this.$selectedItem$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectHomeItemEffect(this.$item, this.$selectedItem$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SelectHomeItemEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume, so the selection changes only on a normal start.
        ResultKt.throwOnFailure(obj);
        // Forces the screen file's static initialisation.
        float f = OpenCardUi.cardWidth;
        // Overwrites whatever item was selected before. Readers of the state then see this item.
        this.$selectedItem$delegate.setValue(this.$item);
        return Unit.INSTANCE;
    }
}
