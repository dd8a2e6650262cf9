package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.ralvonia.tv.run.typeInto
import com.ralvonia.tv.run.typeText
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Choose a profile with a PIN: the picker asks for the PIN, refuses a wrong one and enters on the right one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class ProfilePinTest : ProgramTest() {

    @Test
    fun aProfileWithAPinIsEnteredOnlyWithItsPin() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            signUp(root, "guarded.user@example.org", pro = false)
            awaitText(root, "Who's watching?", 40_000)
            // The main profile's Edit dialog sets its PIN.
            clickText(root, "Edit")
            awaitText(root, "Set PIN")
            typeInto(root, "PIN", "1234")
            // The dialog's buttons read the PIN as last drawn.
            settle(500)
            clickText(root, "Set PIN")
            clickText(root, "Done")
            awaitText(root, "main (PIN)")

            clickText(root, "main")
            awaitText(root, "Enter PIN for main")
            typeText(root, "9999")
            settle(500)
            clickText(root, "Continue")
            awaitText(root, "Incorrect PIN")
            typeText(root, "1234")
            settle(500)
            clickText(root, "Continue")
            awaitText(root, "Settings", 40_000)
            assertFalse(screenTexts(root).any { it.contains("Enter PIN") })
        }
    }
}
