package com.ralvonia.tv

import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.signUpToHome
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign out: the home's account menu signs the user out and the sign-in screen comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SignOutTest : ProgramTest() {

    @Before
    fun aTv() {
        asTelevision()
    }

    @Test
    fun theAccountMenuSignsOutToTheSignInScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "signout.user@example.org", pro = false)
            // The top bar's profile button (the active profile's name) opens the account menu.
            clickText(root, "main")
            awaitText(root, "Sign out")
            clickText(root, "Sign out")
            awaitText(root, "Sign in with e-mail", 40_000)
            assertNull(FirebaseAuth.getInstance().currentUser)
        }
    }
}
