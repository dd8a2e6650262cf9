package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.longClickText
import com.ralvonia.tv.run.openEpisodes
import com.ralvonia.tv.run.showEpisodes
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.tapText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A series' episodes (on the phone's details page); an episode's menu (a long press) marks it watched, the mark stays, and the menu unmarks it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class EpisodeWatchedTest : ProgramTest() {

    @Test
    fun anEpisodeMarkedWatchedStaysWatched() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUp(root, "episodes.user@example.org", pro = false)
            enterMainProfile(root)
            openEpisodes(root, "Brassmoor Detectives")
            // The menu's rows take taps (pointer input), as a finger gives them.
            longClickText(root, "Crossing")
            awaitText(root, "Mark as watched")
            tapText(root, "Mark as watched")
            awaitText(root, "Episode marked as watched")
            // The mark is in the profile's watched history: the page opened again offers to unmark it.
            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("the search results", 30_000, { screenTexts(root) }) { layOut(root); "Play".takeIf { it !in screenTexts(root) } }
            showEpisodes(root, "Brassmoor Detectives")
            longClickText(root, "Crossing")
            awaitText(root, "Mark as unwatched")
            tapText(root, "Mark as unwatched")
            awaitText(root, "Episode marked as unwatched")
            longClickText(root, "Crossing")
            awaitText(root, "Mark as watched")
        }
    }
}
