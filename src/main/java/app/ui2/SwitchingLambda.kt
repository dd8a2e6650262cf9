package app.ui2

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavController
import app.home.AuthUiState
import app.home.Profile
import app.screens.CatalogBrowseUiState
import app.screens.WebPlayerBridge
import app.ui.compose.CatalogPosterDp
import app.ui.compose.mobileViewMorePoster
import com.ralvonia.tv.ProfileViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * One-argument lambdas that R8 merged into one class; [kind] selects the lambda. Its callers show
 * one-argument kinds only (7 is a lazy grid's content, 24 a request builder taking a token, now
 * written inline in ScrobbleRequest), so kind 12 takes its argument too: the profile chosen in the
 * home's profile menu (ProfileSwitcherContent's onProfileSelected).
 *
 * Kinds 7, 12 and 23 are written: the kinds the built program constructs (MobileViewMoreKt's grid,
 * HomeRouteContent, YoutubeTrailerOverlayContent's web player).
 */
class SwitchingLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? =
        when (kind) {
            // The phone catalog grid's content (mobileViewMoreScreen): one poster per loaded item of
            // the browse state (first), sized by the poster size (second); a poster's press opens
            // its item through onOpenVideo (third). Keyed by id and position as on the TV grid, so
            // an id listed twice does not break the grid.
            7 -> {
                val scope = value as LazyGridScope
                val browseState = first as State<CatalogBrowseUiState>
                val posterDp = second as CatalogPosterDp
                val onOpenVideo = third as (HomeMetaItem) -> Unit
                scope.itemsIndexed(browseState.value.items, key = { index, item -> "${item.id}-$index" }) { _, item ->
                    mobileViewMorePoster(posterDp, item, { onOpenVideo(item) }, currentComposer, 0)
                }
                Unit
            }
            // The picker is opened with the chosen profile pending, as ActionRunner's kind 1 does
            // for the current profile; the picker then enters it. Nothing happens while no user is
            // signed in.
            12 -> {
                val profile = value as Profile
                val user = ((third as State<*>).value as AuthUiState).user
                if (user != null) {
                    (first as ProfileViewModel).requestProfilePickerAutoSelect(profile.id)
                    (second as NavController).navigate("profile_selector") {
                        // If profile_selector is already on top of the back stack, it is reused
                        // instead of stacked again.
                        launchSingleTop = true
                    }
                }
                Unit
            }
            // The full-screen trailer's web player (YoutubeTrailerOverlayContent's view factory): a
            // WebView holding YouTube's embedded player for the video id (second) on a page based at
            // the video's URL (third); the page tells the bridge (first) when playback starts.
            23 -> {
                val videoId = second as String
                WebView(value as Context).apply {
                    setBackgroundColor(android.graphics.Color.BLACK)
                    settings.javaScriptEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    addJavascriptInterface(first as WebPlayerBridge, "TrailerBridge")
                    loadDataWithBaseURL(
                        third as String?,
                        "<html><head><style>html,body,#player{margin:0;width:100%;height:100%;background:#000}</style></head>" +
                            "<body><div id=\"player\"></div><script src=\"https://www.youtube.com/iframe_api\"></script><script>" +
                            "function onYouTubeIframeAPIReady(){new YT.Player('player',{videoId:'$videoId'," +
                            "playerVars:{autoplay:1,controls:0,rel:0,playsinline:1}," +
                            "events:{onStateChange:function(e){if(e.data==YT.PlayerState.PLAYING)TrailerBridge.onPlaying();}}});}" +
                            "</script></body></html>",
                        "text/html", "utf-8", null,
                    )
                }
            }
            else -> throw UnsupportedOperationException("SwitchingLambda kind $kind is not written")
        }
}
