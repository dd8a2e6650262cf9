package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.typeInto
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The kids profile's home (HomeViewModel.ensureKidsHomeLoaded): its rows are filtered as kids-friendly, phone layout.
 * A class of its own, as the program starts afresh only in a new test JVM (BrowseTest's account is signed in there).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class KidsHomeTest : ProgramTest() {

    /** The kids profile's home: its rows hold only titles rated for children ("Kids' Picks" lists one rated TV-14). */
    @Test
    fun kidsProfileHomeShowsOnlyKidsFriendlyTitles() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUp(root, "kids.user@example.org", pro = false)
            awaitText(root, "Who's watching?")
            clickText(root, "Add profile")
            awaitText(root, "Kids profile")
            typeInto(root, "Name", "Kiddo")
            clickText(root, "Kids profile")
            clickText(root, "Add")
            awaitText(root, "Kiddo")
            clickText(root, "Kiddo")
            awaitText(root, "Kids' Picks")
            // The stand-in's "Kids' Picks" list is the family and animated titles, the most popular first.
            awaitValue("the kids' picks", 30_000, { screenTexts(root) }) {
                layOut(root)
                val shown = screenTexts(root)
                shown.takeIf { it.containsAll(listOf("Ms. Pemberly's Dragon", "Tiny Planet Pals", "Snowglobe Station")) }
            }
            assertFalse("Lanterns of Kyomachi" in screenTexts(root))
        }
    }
}
