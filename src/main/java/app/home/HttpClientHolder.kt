package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType

/**
 * One-argument lambdas that capture nothing, selected by [kind] (one class for several small
 * lambdas, as R8 merged them): the optional catalog_browse arguments (0 media, 1 tmdb,
 * 2 categoryUrl, 3 role) and the options of the moves to profile_selector (8, 9, 10).
 * (FetchCoroutine's form-field renderer, kind 17, returns a string and is not among these.)
 */
class HttpClientHolder(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Query arguments may be left out of a catalog_browse route: strings default to "",
            // the TMDB genre id (read with getInt) to 0.
            0, 2, 3 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
            }
            1 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.IntType
                builder.defaultValue = 0
            }
            // Switching profile from home or settings: the picker replaces main_tabs, so Back
            // does not return to the old profile's home.
            8, 9, 10 -> {
                val builder = value as NavOptionsBuilder
                builder.popUpTo("main_tabs") { inclusive = true }
                builder.launchSingleTop = true
            }
            else -> Unit
        }
    }
}
