package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.pressPlay
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.typeText
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Search recommends titles before a query and finds a title as it is typed, and the title opens its details, whose Play shows where to
 * watch it without Pro: phone layout.
 */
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
            awaitText(root, "Trending Films")
            settle(3000)

            clickText(root, "Search")
            awaitText(root, "Search movies and TV shows")
            // Before a query, the recommendations: the catalogs of the fetched source list, the first one's titles
            // (a TMDB discover list, most popular first), and a Trakt list's once it is picked.
            awaitText(root, "Most Popular Films")
            awaitText(root, "The Clockwork Orchard")
            clickText(root, "Family Night")
            awaitText(root, "Tiny Planet Pals")
            typeText(root, "Pap")
            // The results come as typed (after the search's pause), without pressing search.
            awaitText(root, "Paper Moons Over Quillby")
            clickText(root, "Paper Moons Over Quillby")
            awaitText(root, "A letter carrier who folds paper moons for every late delivery falls for the one neighbour who never gets mail.")
            awaitText(root, "Cast")
            // Without Pro, a film's Play shows where to watch: its offers in the region by kind. It streams on
            // Streamly and rents on Rentopia, and is sold nowhere (no Buy section).
            pressPlay(root)
            awaitText(root, "Where to watch")
            awaitText(root, "Streaming")
            awaitText(root, "Streamly")
            awaitText(root, "Rentopia")
            assertFalse("Buy" in screenTexts(root))
        }
    }
}
