package app.phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.screens.searchScreen
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The search route on a phone: [searchScreen] with smaller margins, on near-black.
 */
@Composable
fun MobileRouteScreen(
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
    isKidsProfile: Boolean,
) {
    searchScreen(onBack, onOpenItem, isKidsProfile, Color(0xFF101014), false, 16.dp)
}
