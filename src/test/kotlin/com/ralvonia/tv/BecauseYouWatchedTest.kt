package com.ralvonia.tv

import android.view.KeyEvent
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.layOut
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.signUpToHome
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The "Because you watched" rows: a film marked watched on its details page (a profile that syncs with
 * no service) seeds a home row titled "Because you watched <film>", holding related titles (each film of the
 * stand-ins' data set shares a genre with another; a seed with no related title gets no row).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class BecauseYouWatchedTest : ProgramTest() {

    @Before
    fun aTv() {
        asTelevision()
    }

    @Test
    fun aWatchedFilmSeedsABecauseYouWatchedRow() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "because.user@example.org", pro = false)
            awaitText(root, "More info", 40_000)
            clickText(root, "More info")
            awaitText(root, "Mark watched", 40_000)
            val detailsTexts = screenTexts(root)
            clickText(root, "Mark watched")
            awaitText(root, "Movie marked as watched")
            activity.onBackPressedDispatcher.onBackPressed()
            awaitText(root, "More info", 40_000)
            // The remote moves down the home's rows until the row seeded by the film shows with its items; the first
            // presses may come before the home takes the focus, so they go on until the row shows.
            var lastPress = 0L
            val row = awaitValue("a Because you watched row", 90_000, { screenTexts(root) }) {
                layOut(root)
                val texts = screenTexts(root)
                val at = texts.indexOfFirst { it.startsWith("Because you watched") && !it.endsWith("\u2026") }
                if (at < 0 && System.currentTimeMillis() - lastPress > 3_000) {
                    pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
                    lastPress = System.currentTimeMillis()
                }
                texts.takeIf { at >= 0 && texts.size > at + 1 }?.subList(at, texts.size)
            }
            println("row: $row")
            // The row names the film whose details page was shown.
            check(row[0].removePrefix("Because you watched ") in detailsTexts) { "${row[0]} not in $detailsTexts" }
        }
    }
}
