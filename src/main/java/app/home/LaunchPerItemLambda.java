package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Launches one independent HomeSectionLoader per row in the received scope. All loaders share the
 * view model, the load context and both id sets. It returns without waiting for them, and an empty
 * row list launches nothing.
 */
public final class LaunchPerItemLambda extends O4.i_2 implements V4.e_2 {
    public Object p$0;
    public final Object $receiver;
    public final HomeViewModel this$0;
    public final HomeLoadContext $recentMovies;
    public final Set $watchedIdsList;
    public final Set $currentRecentIdsSet;

    public LaunchPerItemLambda(List $receiver, HomeViewModel homeViewModel, HomeLoadContext homeLoadContext, Set set, Set set2, M4.c_2 continuation) {
        super(2, continuation);
        this.$receiver = $receiver;
        this.this$0 = homeViewModel;
        this.$recentMovies = homeLoadContext;
        this.$watchedIdsList = set;
        this.$currentRecentIdsSet = set2;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        LaunchPerItemLambda launchPerItemLambda = new LaunchPerItemLambda((List) this.$receiver, this.this$0, this.$recentMovies, this.$watchedIdsList, this.$currentRecentIdsSet, continuation);
        // invokeSuspend reads the scope from p$0, so create() must store it there.
        launchPerItemLambda.p$0 = obj;
        return launchPerItemLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchPerItemLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        h5.C_2 coroutineScope = (h5.C_2) this.p$0;
        // One child coroutine per row
        for (Iterator iterator = ((List) this.$receiver).iterator(); iterator.hasNext(); ) {
            HomeRow row = (HomeRow) iterator.next();
            h5.E_2.x(coroutineScope, null, null, new HomeSectionLoader(row, this.this$0, this.$recentMovies, this.$watchedIdsList, this.$currentRecentIdsSet, null), 3);
        }
        return I4.B_2.a;
    }
}
