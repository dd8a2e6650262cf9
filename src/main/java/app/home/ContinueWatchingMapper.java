/*
 * Serves as a six-argument combine step for the home screen's continue-watching section. Each
 * invoke copies the movie list, show list and query string into a fresh instance and runs it at
 * once, so the snapshot is returned without suspending. The Boolean and UiState arguments are
 * cast, which throws on wrong types, but they do not change the result.
 */
package app.home;

import app.ixrivo.UiState;
import com.ralvonia.tv.HomeViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;

/**
 * Combines six inputs into one ContinueWatchingStoreSnapshot, which holds a section title and a merged
 * movie-and-show list.
 */
public final class ContinueWatchingMapper extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public List movies;
    public List shows;
    public final HomeViewModel viewModel;
    public String query;

    public ContinueWatchingMapper(HomeViewModel homeViewModel, Continuation completion) {
        super(6, completion);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3,
            Object obj4, Object obj5, Object obj6) {
        List list = (List) obj;
        List list2 = (List) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        UiState uiState = (UiState) obj4;
        String str = (String) obj5;
        Continuation completion = (Continuation) obj6;
        // A new instance per call keeps concurrent combines from sharing the movies, shows and
        // query fields; this instance only supplies the view model.
        ContinueWatchingMapper mapper = new ContinueWatchingMapper(this.viewModel, completion);
        mapper.movies = list;
        mapper.shows = list2;
        mapper.query = str;
        return mapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List movieList = this.movies;
        List showList = this.shows;
        String str = this.query;
        CoroutineScope coroutineScope = SessionController.INSTANCE.getScope();
        // The query string is the profile key passed to SessionController, and the single
        // authorization result feeds both the section title and the merge call below.
        boolean isProfileAuthorized = SessionController.INSTANCE.isProfileAuthorized(this.viewModel.getApplication(), str);
        return new ContinueWatchingStoreSnapshot(this.viewModel.continueWatchingSectionTitle(isProfileAuthorized, showList, str), AppStateKt.mergeContinueWatching(movieList, showList, isProfileAuthorized));
    }
}
