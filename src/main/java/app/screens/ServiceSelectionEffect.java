/*
 * Coroutine body that decides which tracking service selectedService should hold, using three
 * enable flags and a skipAutoSwitch flag. It writes the result back into that state. It runs
 * straight through in one pass without suspending and returns Unit.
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

public final class ServiceSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean weTraktEnabled;
    public final boolean ixrivoEnabled;
    public final boolean traktEnabled;
    public final boolean skipAutoSwitch;
    public final MutableState selectedService;

    public ServiceSelectionEffect(boolean weTraktEnabled, boolean ixrivoEnabled, boolean traktEnabled, boolean skipAutoSwitch, MutableState selectedService, Continuation continuation) {
        super(2, continuation);
        this.weTraktEnabled = weTraktEnabled;
        this.ixrivoEnabled = ixrivoEnabled;
        this.traktEnabled = traktEnabled;
        this.skipAutoSwitch = skipAutoSwitch;
        this.selectedService = selectedService;
    }

    /**
     * Builds a fresh instance with the same captured flags and state, bound to the given
     * continuation. invoke always runs on such a copy, so each launch starts from a new coroutine
     * object.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServiceSelectionEffect(this.weTraktEnabled, this.ixrivoEnabled, this.traktEnabled, this.skipAutoSwitch, this.selectedService, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceSelectionEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is thrown here before any state is touched.
        ResultKt.throwOnFailure(obj);
        boolean ixrivo = this.ixrivoEnabled;
        boolean weTrakt = this.weTraktEnabled;
        boolean trakt = this.traktEnabled;
        MutableState selectedService = this.selectedService;
        TrackingService service;
        // A single enabled service is selected; otherwise the current selection stays
        if (weTrakt && !ixrivo && !trakt) {
            service = TrackingService.WeTrakr;
        } else if (ixrivo && !weTrakt && !trakt) {
            service = TrackingService.Ixrivo;
        } else if (trakt && !ixrivo && !weTrakt) {
            service = TrackingService.Trakt;
        } else {
            float spacing = SettingsSections.itemSpacing;
            service = (TrackingService) selectedService.getValue();
        }
        // Example: with all three flags on, the current value is kept. If that value is Trakt, the
        // check below turns it into WeTrakr, since weTrakt is on.
        float spacing = SettingsSections.itemSpacing;
        selectedService.setValue(service);
        // Unless skipAutoSwitch is true, Trakt never stays selected. It becomes WeTrakr when
        // weTrakt is on, otherwise Ixrivo whatever the Ixrivo flag. Example: only trakt enabled
        // selects Trakt, then Ixrivo.
        if (!this.skipAutoSwitch && (TrackingService) selectedService.getValue() == TrackingService.Trakt) {
            // The check above reads the state again, so it sees the value written just before it.
            selectedService.setValue(weTrakt ? TrackingService.WeTrakr : TrackingService.Ixrivo);
        }
        return Unit.INSTANCE;
    }
}
