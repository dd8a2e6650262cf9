/*
 * Configures the options of a navigate call: it pops the back stack up to the graph's start
 * destination, passing an IndexedFunction chosen by index to configure that pop, and marks the
 * navigation single-top so the target is not stacked again when already on top.
 */
package app.home;

import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NavGraphBuilderLambda implements Function1 {
     public final int index;
    public final NavHostController navController;

    public NavGraphBuilderLambda(NavHostController navController,  int index) {
        this.index = index;
        this.navController = navController;
    }


    @Override public final Object invoke(final Object value) {
        final int kind = this.index;
        final NavOptionsBuilder builder = (NavOptionsBuilder) value;
        // Only index 0 uses IndexedFunction(6). Any other index uses IndexedFunction(7), and
        // ProfileNavigationCoroutine passes 1. Both branches set launchSingleTop.
        switch (kind) {
            case 0: {
                // getGraph throws if no graph is set on the controller, so this lambda relies on
                // the graph being in place when navigate runs it.
                builder.popUpTo(navController.getGraph().getStartDestinationId(), new IndexedFunction(6));
                builder.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            }
            default: {
                builder.popUpTo(navController.getGraph().getStartDestinationId(), new IndexedFunction(7));
                builder.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            }
        }
    }
}
