package com.ralvonia.tv

import app.home.CatalogStore
import app.home.parseHomeMetaItem
import app.json.DialogScreens
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.signUpToHome
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Watchlist and watched toggles on a film's details page, for a profile that syncs with no
 * service: the title goes on the profile's local watchlist and off again, and is marked watched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class WatchlistToggleTest : ProgramTest() {

    @Before
    fun aTv() {
        asTelevision()
    }

    @Test
    fun theDetailsTogglesAddRemoveAndMarkWatched() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "watchlist.user@example.org", pro = false)
            // The home's hero title opens its details page.
            awaitText(root, "More info", 40_000)
            clickText(activity.window.decorView, "More info")
            awaitText(root, "Add to watchlist", 40_000)

            clickText(activity.window.decorView, "Add to watchlist")
            awaitText(root, "In watchlist")
            awaitText(root, "Added to watchlist")
            val added = CatalogStore.homeItemsFlow.value.single()
            assertTrue(screenTexts(root).any { it.contains(added.title) })

            clickText(activity.window.decorView, "Mark watched")
            awaitText(root, "Movie marked as watched")
            // The toggle now reads "Watched" (it read "Mark watched").
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertTrue(screenTexts(root).toString(), screenTexts(root).contains("Watched"))

            clickText(activity.window.decorView, "In watchlist")
            awaitText(root, "Removed from watchlist")
            awaitText(root, "Add to watchlist")
            assertFalse(CatalogStore.homeItemsFlow.value.any { it.tmdbId == added.tmdbId })

            // A card without a rating (read back as NaN) made the save throw on JSONObject.put(NaN).
            val unrated = parseHomeMetaItem(JSONObject().put("tmdbId", 550).put("type", "movie").put("title", "Fight Club"))!!
            assertTrue(runBlocking { DialogScreens.saveToWatchlist(activity, unrated, false, null, false) })
            assertTrue(CatalogStore.getHomeItems(CatalogStore.getActiveProfileKey()).any { it.tmdbId == 550 })
        }
    }
}
