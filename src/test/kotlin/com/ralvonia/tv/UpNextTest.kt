package com.ralvonia.tv

import app.home.BellebexService
import app.home.CatalogStore
import app.home.StartupProfilePrefs
import app.playback2.syncPlaybackProgress
import app.screens.updateVideoPlayer
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.playerHolder
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.openEpisodes
import com.ralvonia.tv.run.pressPlay
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.setUpPlayback
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.revenuecat.purchases.Purchases
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Player
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Up next: a series episode played to its end, the player goes on to the next episode; with the settings'
 * "Stop autoplay of next episode" on, it stays on the ended one, its subtitle menu's OpenSubtitles page lists its
 * subtitles, and the controls' Episodes picks another episode.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class UpNextTest : ProgramTest() {

    @Test
    fun anEpisodePlayedToItsEndStartsTheNextOne() {
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUp(root, "upnext@example.org", pro = true)
            enterMainProfile(root)
            setUpPlayback("realdebrid", BellebexService(true, false, false, false, false, false), autoPlay = true)
            openEpisodes(root, "Brassmoor Detectives")
            // The first episode ("Crossing") plays from its card.
            clickText(root, "1")
            val first = awaitPlayerUrl(root)
            assertTrue(first, first.endsWith("S01E01.1080p.WEB-DL.mp4"))
            // On the phone the player turns to landscape with the system bars hidden.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.requestedOrientation)
            assertFalse(ViewCompat.getRootWindowInsets(root)!!.isVisible(WindowInsetsCompat.Type.statusBars()))
            val viewModel = activity.`playerViewModel$delegate`.value as PlayerViewModel

            // The stand-in episode lasts 6 s, under the app's 60-second gate for saving progress; the player's own save
            // (syncPlaybackProgress) is called as a 52-minute episode reaches it at 50 minutes: the show's entry moves
            // on to the next episode, whose link is fetched ahead (prefetchTvEpisodeDownloadLink, once per playback).
            val meta = viewModel.uiState.value.progressMeta!!
            runBlocking {
                syncPlaybackProgress(meta, 50 * 60.0, 52 * 60.0, 1, 1, activity.applicationContext, viewModel, false,
                    viewModel.progressHistoryMarked, null)
            }
            val profile = StartupProfilePrefs.getLastSelectedProfile(activity) ?: "main"
            val entry = CatalogStore.getProgress(profile).first { it.optInt("tmdbId") == meta.tmdbId }
            assertEquals(2, entry.optInt("episode"))
            assertTrue(entry.toString(), entry.optString("localStreamUrl").endsWith("S01E02.1080p.WEB-DL.mp4"))

            // Played to its end, the next episode's link is found and played.
            playToEnd(root)
            val second = awaitPlayerUrl(root) { it != first }
            assertTrue(second, second.endsWith("S01E02.1080p.WEB-DL.mp4"))
            assertEquals(2, viewModel.uiState.value.openSubtitlesContext?.episode)

            // With the setting on, the second episode's end shows the controls and starts nothing.
            updateVideoPlayer { it.copy(stopAutoPlayNextEpisode = true) }
            layOut(root)
            assertFalse(screenTexts(root).toString(), screenTexts(root).contains("Subtitles"))
            playToEnd(root)
            awaitText(root, "Subtitles")
            settle(8000)
            assertEquals(second, playerHolder(root)?.player?.currentMediaItem?.localConfiguration?.uri?.toString())
            assertEquals(2, viewModel.uiState.value.openSubtitlesContext?.episode)
            // The subtitle menu's OpenSubtitles page (searched by the episode's TMDB id) lists the episode's subtitles;
            // Back twice closes the page and the menu.
            clickText(root, "Subtitles")
            awaitText(root, "Subtitle tracks")
            clickText(root, "Search OpenSubtitles")
            awaitValue("the episode's OpenSubtitles rows", 30_000, { screenTexts(root) }) {
                layOut(root); screenTexts(root).firstOrNull { it == "English \u2013 Brassmoor.Detectives.S01E02.1080p.WEB-DL" }
            }
            repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); settle(500) }

            // The controls' Episodes opens the episode picker over the player (videoPlayerExoSessionContent): a picked
            // episode plays in the player, even one picked with playback paused for a while (no paused overlay
            // comes up under the picker to hold its start back), and the picker closes; Back in the picker closes it,
            // not the player.
            playerHolder(root)?.player?.pause(); settle(500)
            clickText(root, "Episodes")
            awaitText(root, "Keystone")
            settle(3000)
            clickText(root, "Keystone")
            val picked = awaitPlayerUrl(root) { it != second }
            assertTrue(picked, picked.endsWith("S01E03.1080p.WEB-DL.mp4"))
            awaitValue("the picker closed", 10_000, { screenTexts(root) }) { layOut(root); screenTexts(root).none { it == "Crossing" }.takeIf { it } }
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Episodes")
            clickText(root, "Episodes")
            awaitText(root, "Crossing")
            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("the picker closed by Back", 10_000, { screenTexts(root) }) { layOut(root); screenTexts(root).none { it == "Crossing" }.takeIf { it } }
            assertEquals(picked, playerHolder(root)?.player?.currentMediaItem?.localConfiguration?.uri?.toString())

            // Back leaves the player: the orientation and the bars come back.
            activity.onBackPressedDispatcher.onBackPressed(); settle(500)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
            assertTrue(ViewCompat.getRootWindowInsets(root)!!.isVisible(WindowInsetsCompat.Type.statusBars()))
        }
    }

    /** Seeks the playing episode to just before its end and waits for the player to end it. */
    private fun playToEnd(root: View) {
        val player = playerHolder(root)!!.player!!
        val duration = awaitValue("the episode's duration", 30_000) { player.duration.takeIf { it > 0 } }
        player.seekTo(duration - 500)
        awaitValue("the episode's end", 30_000, { player.currentPosition }) { (player.playbackState == Player.STATE_ENDED).takeIf { it } }
    }
}
