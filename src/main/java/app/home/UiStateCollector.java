/*
 * Receives SettingsState values and, while the shared ready gate is still incomplete, uses them to
 * seed AppStateHolder's UI state. Under the state lock, queued pendingUpdates are applied in order
 * on top of the value, the queue is cleared and the gate completed, so emissions that find the
 * gate complete do nothing. Service settings are then applied and, if any updates were queued, a
 * StateSyncer run is launched on the holder's scope.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.List;
import java.util.Iterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class UiStateCollector implements FlowCollector {
    public static final UiStateCollector INSTANCE = new UiStateCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        boolean hasPending = true;
        SettingsState state = (SettingsState) obj;
        if (!AppStateHolder.INSTANCE.getReadyGate().isCompleted()) {
            boolean hadPending;
            synchronized (AppStateHolder.INSTANCE.getStateLock()) {
                List arrayList = AppStateHolder.INSTANCE.getPendingUpdates();
                if (arrayList.isEmpty()) {
                    hasPending = false;
                }
                hadPending = hasPending;
                MutableStateFlow uiState = AppStateHolder.INSTANCE.getUiState();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each queued function maps the current state to the next one: with f queued
                    // before g the stored value is g(f(state)).
                    state = (SettingsState) ((Function1) it.next()).invoke(state);
                }
                uiState.setValue(state);
                AppStateHolder.INSTANCE.getPendingUpdates().clear();
                Unit unit2 = Unit.INSTANCE;
                AppStateHolder.INSTANCE.getReadyGate().complete(unit2);
            }
            // This runs after the lock is released and reads the value just set, so it sees the
            // state with all queued updates applied.
            AppStateHolder.INSTANCE.applySettings(((SettingsState) AppStateHolder.INSTANCE.getUiState().getValue()).getBellebexService());
            // A sync is launched only when at least one update was queued before the gate
            // completed.
            if (hadPending) {
                BuildersKt.launch(AppStateHolder.INSTANCE.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> new StateSyncer().sync((Continuation) cont));
            }
        }
        return unit;
    }
}
