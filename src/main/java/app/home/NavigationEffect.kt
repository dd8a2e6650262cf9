package app.home

import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

/**
 * The more_episodes route's effect when the details item is missing or is not a series: there is
 * nothing to list, so the route leaves itself by popping the back stack.
 */
class NavigationEffect(private val navController: NavController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        navController.popBackStack()
    }
}
