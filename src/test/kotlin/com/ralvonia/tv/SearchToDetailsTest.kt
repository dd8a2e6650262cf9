package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.pressPlay
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.typeText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search (job 14) finds a title as it is typed, and the title opens its details (job 15): phone layout. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class SearchToDetailsTest : ProgramTest() {

    @Test
    fun typingPartOfATitleFindsItAndItOpensItsDetails() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            // A new account, without Pro, on its main profile.
            signUp(root, "search.user@example.org", pro = false)
            awaitText(root, "Who's watching?")
            clickText(root, "main")
            // The phone home, once its entry from the profile picker is over.
            awaitText(root, "See all")
            settle(3000)

            clickText(root, "Search")
            awaitText(root, "Search movies and TV shows")
            typeText(root, "Orb")
            // The results come as typed (after the search's pause), without pressing search.
            awaitText(root, "Orbit of Figs")
            clickText(root, "Orbit of Figs")
            awaitText(root, "The crew of a fruit-delivery spaceship keeps missing the one planet that ordered figs.")
            awaitText(root, "Cast")
            // Without Pro, the page's Play shows where to watch.
            pressPlay(root)
            awaitText(root, "Where to watch")
        }
    }
}
