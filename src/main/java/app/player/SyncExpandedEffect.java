/*
 * Coroutine body that logs the list of sources through PlaybackUtils.logSourcesPanel, but only
 * when the expanded flag reads true at the moment it runs. invoke builds a new instance through
 * create with the same list and state, then runs it once to completion with no suspension.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

public final class SyncExpandedEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List sourceInfoList;
    public final MutableState<Boolean> expandedState;

    @Override
    public final Object invokeSuspend(final Object $result) {
        final Object suspendReturnValue = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // The flag is read once, when the body runs. If it turns true later, nothing is logged
        // unless the effect runs again.
        boolean isExpanded = PlaybackUtils.readFlag(expandedState);
        if (isExpanded) {
            PlaybackUtils.logSourcesPanel(sourceInfoList);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new SyncExpandedEffect(sourceInfoList, expandedState, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((SyncExpandedEffect) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    public SyncExpandedEffect(final List list, final MutableState<Boolean> expandedState, final Continuation continuation) {
        super(2, continuation);
        this.sourceInfoList = list;
        this.expandedState = expandedState;
    }
}
