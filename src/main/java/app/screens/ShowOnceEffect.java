/*
 * A coroutine body that passes its FocusRequester to n0.x_2.a when showOnce is false and
 * shownState still holds false, then records true in that state. create copies the three captured
 * values with a new continuation, and invoke builds that copy and runs it at once with Unit.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowOnceEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean showOnce;
    public final FocusRequester controller;
    /**
     * Must hold a non-null Boolean, since the value is cast and unboxed; any other content throws.
     */
    public final MutableState shownState;

    public ShowOnceEffect(boolean showOnce, FocusRequester controller, MutableState shownState, Continuation continuation) {
        super(2, continuation);
        this.showOnce = showOnce;
        this.controller = controller;
        this.shownState = shownState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowOnceEffect(this.showOnce, this.controller, this.shownState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowOnceEffect effect = (ShowOnceEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any state is read.
        ResultKt.throwOnFailure(result);
        // A true showOnce makes the body do nothing; the state is then neither read nor written.
        if (!this.showOnce) {
            MutableState mutableState = this.shownState;
            // R8 touched ProfileScreens.cachedLambda20 here (class initialisation only); that field is
            // not in this build.
            // The flag in shownState keeps this from running more than once.
            if (!((Boolean) mutableState.getValue()).booleanValue()) {
                n0.x_2.a(this.controller);
                // The flag is written only after the call returns, so if n0.x_2.a throws, the
                // state stays false and a later run tries again.
                mutableState.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
