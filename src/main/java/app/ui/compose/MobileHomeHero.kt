package app.ui.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.home.CatalogStore
import app.playback2.addToWatchlist
import app.playback2.removeFromWatchlist
import app.screens.HomeTab
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The head of the phone home list: the home tab chips (kids only get the main feed) with the
 * categories chip, then the hero card of the tab with its details and watchlist buttons.
 *
 * The watchlist button shows isInWatchlist (the stored state, inWatchlist, overridden right after a
 * tap through onWatchlistOverride) and adds or removes the hero: in the synced watchlist of
 * syncAccountId when useSyncedWatchlist is on, else in the profile's local watchlist. A failed
 * change drops the override again, and a toast tells the result.
 */
@Composable
fun MobileHomeHero(
    selectedTab: HomeTab,
    onSelectTab: (HomeTab) -> Unit,
    isKids: Boolean,
    heroItem: HomeMetaItem?,
    gradientColor: Color,
    onOpenVideo: (HomeMetaItem) -> Unit,
    inWatchlist: Boolean,
    scope: CoroutineScope,
    context: Context,
    useSyncedWatchlist: Boolean,
    syncedWatchlistJson: JSONArray,
    syncAccountId: String?,
    isInWatchlist: Boolean,
    onWatchlistOverride: (Boolean?) -> Unit,
    onOpenCatalogPicker: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 72.dp, bottom = 12.dp)
    ) {
        Row(
            Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val tabs = if (isKids) listOf(HomeTab.Main) else listOf(HomeTab.Main, HomeTab.Movies, HomeTab.TvShows)
            tabs.forEach { tab ->
                val label = when (tab) {
                    HomeTab.Movies -> "Movies"
                    HomeTab.TvShows -> "TV Shows"
                    else -> "Home"
                }
                ContentBlock(
                    label,
                    Modifier,
                    Color.White.copy(alpha = 0.08f),
                    Color.White,
                    Color.White.copy(alpha = 0.35f),
                    tab == selectedTab,
                    { onSelectTab(tab) },
                )
            }
            MobileHeroCategoriesChip(onOpenCatalogPicker)
        }
        if (heroItem == null) return@Column
        Spacer(Modifier.height(16.dp))
        MobileHeroCard(heroItem, gradientColor, true, { onOpenVideo(heroItem) }, { onOpenVideo(heroItem) })
        Spacer(Modifier.height(12.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, androidx.compose.ui.Alignment.CenterHorizontally),
        ) {
            MobileHeroPortraitCtaButton(
                "Details",
                Icons.Filled.Info,
                Color.White,
                Color.Black,
                Color.White,
                { onOpenVideo(heroItem) },
            )
            MobileHeroPortraitCtaButton(
                if (isInWatchlist) "In Watchlist" else "Watchlist",
                if (isInWatchlist) Icons.Filled.Check else Icons.Filled.Add,
                Color.White.copy(alpha = 0.12f),
                Color.White,
                gradientColor,
                {
                    val removing = isInWatchlist
                    onWatchlistOverride(!removing)
                    scope.launch {
                        val ok = runCatching {
                            val profileKey = CatalogStore.getActiveProfileKey()
                            if (useSyncedWatchlist && !syncAccountId.isNullOrBlank()) {
                                if (removing) removeFromWatchlist(syncAccountId, profileKey, heroItem.id)
                                else addToWatchlist(syncAccountId, profileKey, heroItem.id)
                            } else {
                                // The local watchlist matches on TMDB id and type, as the shell's check.
                                val others = CatalogStore.homeItemsFlow.value.filterNot {
                                    it.tmdbId == heroItem.tmdbId && it.type.equals(heroItem.type, ignoreCase = true)
                                }
                                CatalogStore.setHomeItems(profileKey, if (removing) others else listOf(heroItem) + others)
                            }
                        }.isSuccess
                        // The stored state (inWatchlist) shows again once a change has failed.
                        if (!ok) onWatchlistOverride(null)
                        Toast.makeText(context, watchlistResultMessage(null, ok, removing), Toast.LENGTH_SHORT).show()
                    }
                },
            )
        }
    }
}

/**
 * A null or blank list name gives the plain "watchlist" target. For example ("Kids", true, false)
 * gives "Added to Kids watchlist", and (null, false, true) gives "Failed to remove from
 * watchlist".
 */
fun watchlistResultMessage(listName: String?, success: Boolean, removing: Boolean): String {
    val target = if (!listName.isNullOrBlank()) "$listName watchlist" else "watchlist"
    if (success) {
        return if (removing) "Removed from $target" else "Added to $target"
    }
    return if (removing) "Failed to remove from $target" else "Failed to add to $target"
}
