package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.enterMainProfile
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.nodeText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.scroll
import com.ralvonia.tv.run.semanticsNodes
import com.ralvonia.tv.run.semanticsRoots
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.standInRequestsFromNow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A home catalog chosen under "Categories" opens the row's whole list as a catalog grid, and a collection of the
 * collection index opens its hub, whose rows (the collection's playlist) fill with their titles, and a row's "View all"
 * pages that row's catalog: phone layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseTest : ProgramTest() {

    /** Whether the screen's pixels under the label [text] that stands on a light fill hold dark ones (its letters). */
    private fun labelOnLightFillIsDark(root: android.view.View, text: String): Boolean {
        layOut(root)
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        fun light(x: Int, y: Int) = bitmap.getPixel(x, y).let { android.graphics.Color.red(it) + android.graphics.Color.green(it) + android.graphics.Color.blue(it) > 600 }
        val label = semanticsRoots(root).flatMap(::semanticsNodes).filter { nodeText(it) == text }.map { it.boundsInWindow }
            .firstOrNull { light(it.left.toInt() + 1, it.top.toInt() + 1) } ?: throw AssertionError("no \"$text\" on a light fill")
        return (label.left.toInt() until label.right.toInt()).any { x -> (label.top.toInt() until label.bottom.toInt()).any { y -> !light(x, y) } }
    }

    /** Waits until the screen, laid out as a frame lays it out, shows every one of [texts] in that order. */
    private fun awaitInOrder(root: android.view.View, vararg texts: String) =
        awaitValue("${texts.toList()} in order", 30_000, { screenTexts(root) }) {
            layOut(root)
            val shown = screenTexts(root).iterator()
            true.takeIf { texts.all { text -> shown.asSequence().any { it == text } } }
        }

    @Test
    fun seeAllOpensTheRowAsACatalogAndACollectionOpensItsHub() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUp(root, "browse.user@example.org", pro = false)
            enterMainProfile(root)
            awaitText(root, "Trending Films")
            settle(3000)
            // The selected tab chip ("Home") is filled white: its label is drawn dark on it.
            assertTrue(labelOnLightFillIsDark(root, "Home"))
            // The first row, "Trending Films", shows four films on the phone's width, and no view-more card (it
            // holds fewer than the row shows); its catalog, chosen under "Categories", holds the list's seven, the
            // most popular first.
            assertTrue("View more" !in screenTexts(root))
            clickText(root, "Categories")
            awaitValue("the catalogs under Categories", 30_000, { screenTexts(root) }) {
                layOut(root)
                true.takeIf { screenTexts(root).count { it == "Trending Films" } > 1 }
            }
            clickText(root, "Trending Films #2")
            awaitInOrder(root, "Back", "Trending Films", "The Clockwork Orchard", "Ms. Pemberly's Dragon", "Gravel & Thunder",
                "Paper Moons Over Quillby", "Snowglobe Station", "Harbor of Small Lights", "The Seventh Lemon")

            activity.onBackPressedDispatcher.onBackPressed()
            awaitValue("the home's collections", 30_000, { screenTexts(root) }) {
                layOut(root)
                "Mysteries & Crime".takeIf { it in screenTexts(root) } ?: run { scroll(root, 1500f); settle(500); null }
            }
            clickText(root, "Mysteries & Crime")
            // The hub's rows come in shuffled order, each with the titles of the collection's genres.
            awaitInOrder(root, "Mysteries & Crime: Films", "The Seventh Lemon")
            awaitInOrder(root, "Mysteries & Crime: Series", "Brassmoor Detectives")
            // A row's "View all" opens its catalog grid, which pages the row's catalog (its discover list's page 2).
            val requests = standInRequestsFromNow()
            val texts = screenTexts(root)
            clickText(root, "View all #" + (texts.take(texts.indexOf("Mysteries & Crime: Films")).count { it == "View all" } + 1))
            awaitValue("the grid's next page", 30_000, { requests() }) {
                layOut(root)
                requests().firstOrNull { "discover/movie" in it && "page=2" in it }
            }
        }
    }
}
