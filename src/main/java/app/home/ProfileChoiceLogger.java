/*
 * Records in StartupTracker that startup has reached the profile-choosing stage, as a coroutine
 * block that runs straight through without suspending. create ignores its scope argument because
 * nothing is captured, and invoke runs the new instance and returns Unit.
 */
package app.home;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.startup.StartupStage;
import app.startup.StartupTracker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileChoiceLogger extends SuspendLambda implements Function2<Object, Object, Object> {

    public ProfileChoiceLogger(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ProfileChoiceLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProfileChoiceLogger logger = (ProfileChoiceLogger) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStateFlow stageFlow = StartupTracker.INSTANCE.getState();
        // setStage is called with ChoosingProfile every time the block runs, so running it again
        // sets the same stage again.
        StartupTracker.INSTANCE.setStage(StartupStage.ChoosingProfile, "");
        return Unit.INSTANCE;
    }
}
