package app.phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.screens.SearchRouteContent
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The search route on a phone: the same search content as on TV with smaller posters and
 * margins, on black.
 */
@Composable
fun MobileRouteScreen(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
) {
    SearchRouteContent(
        onBack = onBack,
        onOpenItem = onOpenItem,
        isKidsProfile = isKidsProfile,
        background = Brush.verticalGradient(listOf(Color(0xFF101014), Color.Black)),
        posterWidth = 104.dp,
        horizontalPadding = 16.dp,
    )
}
