package app.home;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.navigation.H_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback whose behaviour is chosen by actionId; every case acts on the same
 * controller and returns Unit.INSTANCE. Any id above 21, and any negative id, falls to the default case
 * and opens "search".
 */
public final class NavigationAction implements Function0 {
    public final int actionId;
    public final H_2 navController;

    public NavigationAction(H_2 navController, int i) {
        this.actionId = i;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        H_2 navController = this.navController;
        switch (this.actionId) {
            case 0:
                H_2.n(navController, "sign_in_with_email", null, 6);
                return Unit.INSTANCE;
            case 1:
                H_2.n(navController, "create_account", null, 6);
                return Unit.INSTANCE;
            // Cases 2, 4 to 9, 16 and 17 are identical; each only calls o() on the controller.
            case 2:
                navController.o();
                return Unit.INSTANCE;
            case 3:
                H_2.n(navController, "create_account", null, 6);
                return Unit.INSTANCE;
            case 4:
                navController.o();
                return Unit.INSTANCE;
            case 5:
                navController.o();
                return Unit.INSTANCE;
            case 6:
                navController.o();
                return Unit.INSTANCE;
            case 7:
                navController.o();
                return Unit.INSTANCE;
            case 8:
                navController.o();
                return Unit.INSTANCE;
            case 9:
                navController.o();
                return Unit.INSTANCE;
            case 10:
                navController.m("profile_selector", new HttpClientHolder(8));
                return Unit.INSTANCE;
            case 11:
                // b() runs only when p(...) for "login" returns true.
                if (navController.p("login", false, false)) {
                    navController.b();
                }
                return Unit.INSTANCE;
            // Order matters: bump the counter, run the pending cancel callback and clear it, reset
            // the state, then call o(). Clearing it stops a later case 12 from running the same
            // callback again.
            case 12:
                Configuration.requestCounter.incrementAndGet();
                Function0 actionCallback = Configuration.cancelCallback;
                if (actionCallback != null) {
                    actionCallback.invoke();
                }
                Configuration.cancelCallback = null;
                MutableStateFlow stateFlow = Configuration.stateFlow;
                ScraperResultsState scraperResultsState = new ScraperResultsState(null, null, null, null, false, null, null, 0L, null, 8191);
                stateFlow.getClass();
                stateFlow.k(null, scraperResultsState);
                navController.o();
                return Unit.INSTANCE;
            case 13:
                H_2.n(navController, "video_player", null, 6);
                return Unit.INSTANCE;
            case 14:
                H_2.n(navController, "more_episodes", null, 6);
                return Unit.INSTANCE;
            case 15:
                H_2.n(navController, "video_player", null, 6);
                return Unit.INSTANCE;
            case 16:
                navController.o();
                return Unit.INSTANCE;
            case 17:
                navController.o();
                return Unit.INSTANCE;
            case 18:
                navController.m("profile_selector", new HttpClientHolder(10));
                return Unit.INSTANCE;
            case 19:
                navController.m("profile_selector", new HttpClientHolder(9));
                return Unit.INSTANCE;
            case 20:
                H_2.n(navController, "settings", null, 6);
                return Unit.INSTANCE;
            case 21:
                H_2.n(navController, "cloud_manager", null, 6);
                return Unit.INSTANCE;
            default:
                H_2.n(navController, "search", null, 6);
                return Unit.INSTANCE;
        }
    }
}
