package app.screens

import com.ralvonia.tv.MainActivity
import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.clickUntilShown
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.typeInto
import com.revenuecat.purchases.Purchases
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class AddonInstallTest : ProgramTest() {

    /**
     * A Pro user installs an add-on by its URL in Settings > Add-ons (a URL without a host is refused by
     * the section's check), sees it listed with its sources and removes it.
     */
    @Test
    fun anAddonInstalledByUrlIsListedAndRemoved() {
        asTelevision()
        // Installing add-ons is a Pro feature; the billing stand-in answers unpaid unless a test grants it.
        Purchases.grantEntitlementForTest("pro")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            signUpToHome(activity, "addons@example.org", pro = true)
            clickUntilShown(root, "Settings", "Add-ons")
            clickText(root, "Add-ons")
            awaitText(root, "Add-on URL")
            typeInto(root, "Add-on URL", "http://")
            clickText(root, "Install add-on")
            awaitText(root, "Enter a valid add-on URL (http:// or https://)")
            typeInto(root, "Add-on URL", "addons.standin.local/manifest.json")
            clickText(root, "Install add-on")
            awaitText(root, "Install add-on?")
            clickText(root, "Install")
            awaitText(root, "1 stream source(s) loaded from your manifest")
            clickText(root, "addons.standin.local")
            awaitText(root, "Remove add-on?")
            clickText(root, "Remove")
            awaitText(root, "Add-on URL")
        }
    }
}
