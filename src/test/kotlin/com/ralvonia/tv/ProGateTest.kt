package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.settle
import com.ralvonia.tv.run.signUp
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Pro gate: restoring purchases on an account that has none leaves the gate up; once the store holds the
 * account's Pro entitlement (granted by the test, as the billing stand-in never does), restoring passes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
class ProGateTest : ProgramTest() {

    @Test
    fun restoringPassesTheGateOnlyWithAPurchase() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val root = controller.get().window.decorView
            // Up to the gate, which stays up (no "Continue without Pro").
            signUp(root, "restore.user@example.org", pro = true)
            awaitText(root, "Restore purchases", 40_000)
            clickText(root, "Restore purchases")
            settle(5000)
            awaitText(root, "Restore purchases")
            assertFalse(screenTexts(root).any { it.contains("Who's watching?") })

            Purchases.grantEntitlementForTest("pro")
            clickText(root, "Restore purchases")
            awaitText(root, "Who's watching?", 40_000)
        }
    }
}
