package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The search route on TV: [searchScreen] on the home hero's colour fading to black.
 */
@Composable
fun TvRouteScreen(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
    gradientColor: Color,
) {
    searchScreen(onBack, onOpenItem, isKidsProfile, gradientColor, true)
}
