/*
 * Holds one app-wide mutable state flow that starts as an empty list, plus a read-only StateFlow
 * view of it that observers can collect but not set.
 */
package app.home;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.collections.CollectionsKt;

/** Shared state flow and its read-only view. */
public abstract class AppScopes {

    public static final MutableStateFlow ioScope =
            StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());

    public static final StateFlow appFlow =
            FlowKt.asStateFlow(AppScopes.ioScope);
}
