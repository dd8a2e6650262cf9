/*
 * Runs as a coroutine body that moves the selected tab from Cloud to Home when either captured
 * flag is true. The two flags and the tab state are fixed when the object is built. create copies
 * them into a fresh instance for each run. invoke runs that instance's invokeSuspend once and
 * returns Unit.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CloudToHomeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $isLoggedIn;
    public final boolean $showAnimeLanguageNotice;
    public final MutableState $tab$delegate;

    public CloudToHomeEffect(boolean z, boolean z2, MutableState mutableState, Continuation continuation) {
        // Arity 2 matches Function2, whose two arguments are the coroutine scope and the
        // continuation.
        super(2, continuation);
        this.$isLoggedIn = z;
        this.$showAnimeLanguageNotice = z2;
        this.$tab$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.$isLoggedIn;
        boolean z2 = this.$showAnimeLanguageNotice;
        MutableState mutableState = this.$tab$delegate;
        return new CloudToHomeEffect(z, z2, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on a new instance from create. The result of invokeSuspend is dropped
        // because it only ever returns Unit.
        CloudToHomeEffect cloudToHomeEffect = (CloudToHomeEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        cloudToHomeEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is rethrown here before the tab state is read
        // or written.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.$isLoggedIn || this.$showAnimeLanguageNotice) {
            float tabDimension = MobileBottomTabKt.tabDimension;
            // The Cloud tab is left for Home once either flag is set.
            if (((MobileTab) this.$tab$delegate.getValue()) == MobileTab.Cloud) {
                // Only the Cloud value is replaced. Any other tab, or both flags false, leaves the
                // state unchanged, so running this again has no further effect.
                this.$tab$delegate.setValue(MobileTab.Home);
            }
        }
        return Unit.INSTANCE;
    }
}
