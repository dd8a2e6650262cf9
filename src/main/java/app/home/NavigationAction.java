package app.home;

import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.navigation.NavController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback whose behaviour is chosen by actionId; every case acts on the same
 * controller and returns Unit.INSTANCE. Any id above 21, and any negative id, falls to the default case
 * and opens "search".
 */
public final class NavigationAction implements Function0 {
    public final int actionId;
    public final NavController navController;

    public NavigationAction(NavController navController, int i) {
        this.actionId = i;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        NavController navController = this.navController;
        switch (this.actionId) {
            case 0:
                navController.navigate("sign_in_with_email");
                return Unit.INSTANCE;
            case 1:
                navController.navigate("create_account");
                return Unit.INSTANCE;
            // Cases 2, 4 to 9, 16 and 17 are identical; each only pops the back stack.
            case 2:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 3:
                navController.navigate("create_account");
                return Unit.INSTANCE;
            case 4:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 5:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 6:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 7:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 8:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 9:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 10:
                navController.navigate("profile_selector", new HttpClientHolder(8));
                return Unit.INSTANCE;
            case 11:
                // Pops back to "login", keeping it.
                navController.popBackStack("login", false, false);
                return Unit.INSTANCE;
            // Order matters: bump the counter, run the pending cancel callback and clear it, reset
            // the state, then pop. Clearing it stops a later case 12 from running the same
            // callback again.
            // (ScrapeManager.clearScrape does these three, the reset under ScrapeManager.lock.)
            case 12:
                ScrapeManager.INSTANCE.clearScrape();
                navController.popBackStack();
                return Unit.INSTANCE;
            case 13:
                navController.navigate("video_player");
                return Unit.INSTANCE;
            case 14:
                navController.navigate("more_episodes");
                return Unit.INSTANCE;
            case 15:
                navController.navigate("video_player");
                return Unit.INSTANCE;
            case 16:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 17:
                navController.popBackStack();
                return Unit.INSTANCE;
            case 18:
                navController.navigate("profile_selector", new HttpClientHolder(10));
                return Unit.INSTANCE;
            case 19:
                navController.navigate("profile_selector", new HttpClientHolder(9));
                return Unit.INSTANCE;
            case 20:
                navController.navigate("settings");
                return Unit.INSTANCE;
            case 21:
                navController.navigate("cloud_manager");
                return Unit.INSTANCE;
            default:
                navController.navigate("search");
                return Unit.INSTANCE;
        }
    }
}
