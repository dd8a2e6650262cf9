package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;
import java.util.Iterator;

public final class UiStateCollector implements FlowCollector {
    public static final UiStateCollector INSTANCE = new UiStateCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        boolean hasPending = true;
        SettingsState state = (SettingsState) obj;
        if (!AppStateHolder.readyGate.G()) {
            boolean hadPending;
            synchronized (AppStateHolder.stateLock) {
                ArrayList arrayList = AppStateHolder.pendingUpdates;
                if (arrayList.isEmpty()) {
                    // Captured before the clear, so the sync below runs only when updates were
                    // queued.
                    hasPending = false;
                }
                hadPending = hasPending;
                k5.b0_2 uiState = AppStateHolder.uiState;
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Queued updates apply in list order, each to the previous result. With none
                    // queued, the emitted state is published as is.
                    state = (SettingsState) ((Function1) it.next()).invoke(state);
                }
                uiState.j(state);
                AppStateHolder.pendingUpdates.clear();
                Unit unit2 = Unit.INSTANCE;
                AppStateHolder.readyGate.I(unit2);
            }
            // Runs outside the lock and reads uiState's value rather than the local state.
            AppStateHolder.applySettings(((SettingsState) AppStateHolder.uiState.getValue()).bellebexService);
            if (hadPending) {
                h5.E_2.x(AppStateHolder.scope, null, null, new StateSyncer(2, null), 3);
            }
        }
        return unit;
    }
}
