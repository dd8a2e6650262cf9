package com.ralvonia.tv

import android.view.KeyEvent
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitFocus
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.pressRemoteKey
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A TV is used with a remote: the D-pad moves the focus from control to control and its centre key presses. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvRemoteTest : ProgramTest() {

    @Before
    fun aTvWindowIsOutOfTouchMode() {
        asTelevision()
    }

    @Test
    fun theRemoteMovesThroughTheSignInScreenAndOpensAccountCreation() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            awaitFocus(root, "Sign in with Google")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "Sign in with e-mail")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            awaitFocus(root, "Create an account")
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "We will send a verification link")
            awaitFocus(root, "E-mail")
        }
    }
}
