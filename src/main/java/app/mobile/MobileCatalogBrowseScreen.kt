package app.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.screens.NavigationState
import app.ui.compose.mobileViewMoreScreen
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The catalog_browse route on a phone: the poster grid of app/ui/compose/MobileViewMoreKt.kt
 * (mobileViewMoreScreen, which takes an explicit Composer). The phone grid takes no category
 * URL; [mediaType], [tmdbId] and [role] are the route's media, tmdb and role arguments.
 */
@Composable
fun MobileCatalogBrowseScreen(
    navigation: NavigationState,
    sectionId: String,
    title: String,
    homeViewModel: HomeViewModel,
    mediaType: String,
    tmdbId: Int,
    role: String,
    isKidsSession: Boolean,
    onBack: () -> Unit,
    onOpenItem: (HomeMetaItem) -> Unit,
) {
    mobileViewMoreScreen(
        navigation, sectionId, title, homeViewModel, mediaType, tmdbId, role, isKidsSession, onBack, onOpenItem,
        currentComposer, 0,
    )
}
