package com.ralvonia.tv

import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.runStartedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * "Sign in with Google" runs the Google sign-in activity (the stand-in's one local account) and signs in to
 * Firebase with the ID token it gives: the new account goes on to the Pro gate and the profile picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class GoogleSignInTest : ProgramTest() {

    @Test
    fun signingInWithGoogleReachesTheProfilePicker() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            awaitText(root, "Sign in with Google")
            clickText(root, "Sign in with Google")
            runStartedActivity(activity)
            awaitText(root, "Continue without Pro", 40_000)
            assertEquals("google.user@example.com", FirebaseAuth.getInstance().currentUser?.email)
            clickText(root, "Continue without Pro")
            awaitText(root, "Who's watching?")
        }
    }
}
