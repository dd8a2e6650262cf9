package com.ralvonia.tv

import app.home.BellebexService
import app.trakt.TraktClient
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.longClickText
import com.ralvonia.tv.run.playFirstTitle
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.screenTexts
import com.revenuecat.purchases.Purchases
import app.playback2.syncPlaybackProgress
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The continue-watching row: a film played for a while and left (back) shows in the home's Continue
 * Watching row, its card resumes it, and held, the card hides it from the row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class ContinueWatchingTest : ProgramTest() {

    @Test
    fun aFilmLeftPartWayIsInContinueWatchingUntilHidden() {
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            val player = playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), "resume@example.org").player!!
            val duration = awaitValue("the film's duration", 30_000) { player.duration.takeIf { it > 0 } }
            player.seekTo(duration / 2)
            awaitValue("the seek", 10_000, { player.currentPosition }) { player.currentPosition.takeIf { it >= duration / 2 } }
            // The stand-in film lasts 6 s, under the app's 60-second gate for saving progress; the player's own save
            // (periodic_local, syncPlaybackProgress) is called as a longer film would reach it: 20 of 100 minutes.
            val viewModel = (activity.`playerViewModel$delegate`.value as PlayerViewModel)
            val meta = viewModel.uiState.value.progressMeta!!
            runBlocking {
                syncPlaybackProgress(meta, 20 * 60.0, 100 * 60.0, null, null, activity.applicationContext, viewModel, false,
                    viewModel.progressHistoryMarked, null)
            }
            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("the player left", 30_000, { screenTexts(root) }) { (playerHolder(root) == null).takeIf { it } }
            if (screenTexts(root).none { it == "Trending Films" }) activity.onBackPressedDispatcher.onBackPressed()
            // The home's Continue Watching row lists the film.
            awaitValue("the film in Continue Watching", 40_000, { screenTexts(root) }) {
                layOut(root)
                val texts = screenTexts(root)
                val row = texts.indexOfFirst { it.startsWith("Continue Watching") }
                (row >= 0 && texts.drop(row + 1).any { it.contains(meta.title) }).takeIf { it }
            }
            println("home: " + screenTexts(root))
            // Choosing the film in the row resumes it: the player opens holding a media item.
            val texts = screenTexts(root)
            val row = texts.indexOfFirst { it.startsWith("Continue Watching") }
            val card = "${meta.title} #${texts.take(row).count { it.equals(meta.title, ignoreCase = true) } + 1}"
            clickText(root, card)
            awaitValue("the resumed player", 60_000, { screenTexts(root) }) { playerHolder(root)?.player?.takeIf { it.currentMediaItem != null } }
            // Back home, the card held asks to hide the film; hidden, it leaves the row (which, empty, goes).
            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("the film in Continue Watching again", 40_000, { screenTexts(root) }) {
                layOut(root)
                val shown = screenTexts(root)
                (shown.indexOfFirst { it.startsWith("Continue Watching") } >= 0 && meta.title in shown).takeIf { it }
            }
            longClickText(root, card)
            awaitText(root, "Hide from Continue Watching?")
            clickText(root, "Hide")
            awaitValue("Continue Watching without the film", 30_000, { screenTexts(root) }) {
                layOut(root)
                screenTexts(root).none { it.startsWith("Continue Watching") }.takeIf { it }
            }
        }
    }

    @Test
    fun aTraktShowWithoutARatingMakesItsContinueWatchingCard() {
        // A Trakt show or film without a rating broke the whole continue-watching fetch: its card's put(NaN) threw.
        val show = JSONObject().put("title", "Severance").put("year", 2022).put("ids", JSONObject().put("trakt", 154997).put("tmdb", 95396))
        val card = TraktClient(RuntimeEnvironment.getApplication()).buildShowJson(show, JSONObject().put("season", 2).put("number", 3), Instant.now())
        assertEquals("tv:95396", card.optString("key"))
    }
}
