/*
 * Suspend block that, given a coroutine scope, starts one HomeSectionLoader coroutine per HomeRow
 * in the captured list and returns without waiting for them. Each loader gets the same view model,
 * load context and two id sets. Because they are launched into the received scope, they become
 * children of that scope's job, so the scope decides when they finish or are cancelled. An empty
 * list launches nothing.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchPerItemLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope given to create. invokeSuspend reads it, so the block must run through
     * create, as invoke does, before invokeSuspend.
     */
    public Object p$0;
    public final Object $receiver;
    public final HomeViewModel this$0;
    public final HomeLoadContext $recentMovies;
    public final Set $watchedIdsList;
    public final Set $currentRecentIdsSet;

    /**
     * The row list is stored as Object and cast back to List in both create and invokeSuspend.
     */
    public LaunchPerItemLambda(List $receiver, HomeViewModel homeViewModel, HomeLoadContext homeLoadContext, Set set, Set set2, Continuation continuation) {
        super(2, continuation);
        this.$receiver = $receiver;
        this.this$0 = homeViewModel;
        this.$recentMovies = homeLoadContext;
        this.$watchedIdsList = set;
        this.$currentRecentIdsSet = set2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LaunchPerItemLambda launchPerItemLambda = new LaunchPerItemLambda((List) this.$receiver, this.this$0, this.$recentMovies, this.$watchedIdsList, this.$currentRecentIdsSet, continuation);
        launchPerItemLambda.p$0 = obj;
        return launchPerItemLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchPerItemLambda) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) this.p$0;
        // One child coroutine per row
        for (Iterator iterator = ((List) this.$receiver).iterator(); iterator.hasNext(); ) {
            // Every element must be a HomeRow. Another type throws ClassCastException after the
            // rows before it have already been launched.
            HomeRow row = (HomeRow) iterator.next();
            // EmptyCoroutineContext adds nothing, so each loader inherits the scope's dispatcher
            // and job, and CoroutineStart.DEFAULT schedules it right away.
            BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSectionLoader(row, this.this$0, this.$recentMovies, this.$watchedIdsList, this.$currentRecentIdsSet, null));
        }
        return Unit.INSTANCE;
    }
}
