package com.ralvonia.tv

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.focusedText
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.typeText
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * Search on TV: a title opened from the results goes into the profile's recent searches, which show while
 * nothing is typed; before a query the D-pad goes from the field through the recommended posters and the centre key
 * opens one; back from a result, a result has the remote's focus, which the D-pad moves between the field and
 * the results; the words the microphone hears become the query and are searched.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SearchHistoryAndVoiceTest : ProgramTest() {

    @Before
    fun aTvWithASpeechService() {
        asTelevision()
        // A TV's speech recognition service, and the microphone permission the user grants.
        val app = RuntimeEnvironment.getApplication()
        val service = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun anOpenedResultIsRecentAndASpokenTitleIsSearched() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "search.history@example.org", pro = false)
            clickText(root, "Search")
            awaitText(root, "Search movies and TV shows")
            // The search screen's entry is over before the remote's keyboard types.
            settle(2000)
            // Nothing typed: Down goes from the field to the recommended posters, Right through them, the centre key opens one.
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "The Clockwork Orchard")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            awaitFocus(root, "Ms. Pemberly's Dragon")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Where to watch", 40_000)
            settle(3000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
            awaitText(root, "Search movies and TV shows")
            settle(2000)
            typeText(root, "Orb")
            awaitText(root, "Orbit of Figs")
            clickText(root, "Orbit of Figs")
            awaitText(root, "Where to watch", 40_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
            // Back on the results, a result has the remote's focus; Up goes to the field and Down back to the results.
            awaitFocus(root, "Orbit of Figs")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            awaitFocus(root, "Orb")
            assertFalse(focusedText(root)!!.contains("Figs"))
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "Orbit of Figs")
            // The remote's path: the focused result pressed with the centre key, then Back: a result has the focus again.
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Where to watch", 40_000)
            // The details stay a while (the search route is gone), and time passes before the search is laid out again.
            settle(3000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
            settle(300)
            awaitFocus(root, "Orbit of Figs")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_UP)
            awaitFocus(root, "Orb")
            assertFalse(focusedText(root)!!.contains("Figs"))
            awaitText(root, "Clear")
            clickText(root, "Clear")
            awaitText(root, "Recent searches")
            awaitText(root, "Orbit of Figs")

            clickText(root, "Voice")
            awaitText(root, "Stop")
            val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("paper moons")) }
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
            awaitText(root, "Paper Moons Over Quillby")
        }
    }
}
