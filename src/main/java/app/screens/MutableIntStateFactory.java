/*
 * Creates a mutable int state starting at 0 when neither flag is set and at -1 otherwise; for
 * example, suppressed false with deferred true gives -1.
 */
package app.screens;

import androidx.compose.runtime.SnapshotIntStateKt;
import kotlin.jvm.functions.Function0;

public final class MutableIntStateFactory implements Function0 {

    public final boolean suppressed;

    public final boolean deferred;

    public MutableIntStateFactory(boolean suppressed, boolean deferred) {
        this.suppressed = suppressed;
        this.deferred = deferred;
    }

    @Override
    public final Object invoke() {
        // Each call returns a new state object, so callers that need one shared state must keep
        // the result.
        return SnapshotIntStateKt.mutableIntStateOf(!this.suppressed && !this.deferred ? 0 : -1);
    }
}
