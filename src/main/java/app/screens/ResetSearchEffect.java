/*
 * Coroutine body that clears a search query and its selected result when launched with a positive
 * index. It sets the query to the empty string first and the result to null second. With an index
 * of zero or less it does nothing. create copies the three captured values into a fresh instance,
 * invoke runs it at once, and nothing suspends.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetSearchEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int $index;
    public final MutableState $query$delegate;
    /**
     * Loosely typed state for the chosen result; this effect only ever writes null into it.
     */
    public final MutableState $result$delegate;

    public ResetSearchEffect(int index, MutableState query, MutableState result, Continuation continuation) {
        super(2, continuation);
        this.$index = index;
        this.$query$delegate = query;
        this.$result$delegate = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetSearchEffect(this.$index, this.$query$delegate, this.$result$delegate, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ResetSearchEffect) this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // With index 0 or any negative value both states are left untouched. With index 1 or
        // higher both are cleared.
        if (this.$index > 0) {
            // Forces the screen file's static initialisation.
            float spacing = SettingsSections.rowSpacing;
            MutableState query = this.$query$delegate;
            // The query is cleared before the result, so code reading the states sees the empty
            // query first.
            query.setValue("");
            MutableState selection = this.$result$delegate;
            selection.setValue(null);
        }

        return Unit.INSTANCE;
    }
}
