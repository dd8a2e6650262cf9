/*
 * Exposes a StateFlow as a plain Flow whose values pass through a SwitchingCollector before they
 * reach the downstream collector. The mode picks the SwitchingCollector code: mode 0 uses 3, mode
 * 1 uses 4, and any other mode uses 8.
 */
package app.home;

import app.ui.compose.SwitchingCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final int mode;
    public final kotlinx.coroutines.flow.StateFlow source;

    public MappedFlow(kotlinx.coroutines.flow.StateFlow flow, int i) {
        this.mode = i;
        this.source = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                SwitchingCollector i = new SwitchingCollector(collector, 3);
                Object collect = this.source.collect(i, continuation);
                // A suspended collect result is passed up as is so the caller suspends too; any
                // other result becomes Unit.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            }
            case 1: {
                SwitchingCollector i2 = new SwitchingCollector(collector, 4);
                Object collect2 = this.source.collect(i2, continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
            }
            default: {
                SwitchingCollector i3 = new SwitchingCollector(collector, 8);
                Object collect3 = this.source.collect(i3, continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.INSTANCE;
            }
        }
    }
}
