package com.ralvonia.tv

import android.app.Activity
import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.nodeText
import com.ralvonia.tv.run.pressRemoteKey
import com.ralvonia.tv.run.semanticsNodes
import com.ralvonia.tv.run.semanticsRoots
import com.revenuecat.purchases.Purchases
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * The cloud manager (job 31) is for Pro users: a new account with Pro opens it from the home's Cloud
 * button, adds a TorBox API key and sees the files of that TorBox account's cloud.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class CloudManagerTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() = standin.StandIns.start()
    }

    @Before
    fun aTv() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    @Test
    fun aProUserListsTheFilesOfTheDebridAccountWhoseKeyTheyAdd() {
        // The billing stand-in answers unpaid unless a test grants the entitlement.
        Purchases.grantEntitlementForTest("pro")
        val key = "standin-torbox-premium"
        val cloud = standin.DebridClouds.of(standin.DataSet.account("torbox", key)!!).map { it.torrent.name }
        assertTrue(cloud.isNotEmpty())
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val root = activity.window.decorView
            awaitText(root, "Create an account")
            click(activity, "Create an account")
            awaitText(root, "We will send a verification link")
            type(activity, "E-mail", "cloud.user@example.org")
            type(activity, "Password", "secret123")
            click(activity, "Create account")
            awaitText(root, "I have verified")
            click(activity, "I have verified")
            // With Pro there is no paywall: the profile picker comes next.
            awaitText(root, "Who's watching", 40_000)
            pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            awaitText(root, "Cloud", 40_000)
            click(activity, "Cloud")
            awaitText(root, "Cloud Manager")
            awaitText(root, "Add an API key")
            type(activity, "API key", key)
            click(activity, "Add")
            awaitText(root, cloud.first(), 40_000)
        }
    }

    /** Runs the click action of the control holding [text] (or of its nearest clickable ancestor). */
    private fun click(activity: Activity, text: String) {
        val nodes = semanticsRoots(activity.window.decorView).flatMap(::semanticsNodes)
        var node: SemanticsNode? = nodes.firstOrNull { nodeText(it).equals(text, ignoreCase = true) }
            ?: nodes.first { nodeText(it).contains(text, ignoreCase = true) }
        while (node!!.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Types [text] into the text field labelled [label]. */
    private fun type(activity: Activity, label: String, text: String) {
        val field = semanticsRoots(activity.window.decorView).flatMap(::semanticsNodes)
            .first { it.config.getOrNull(SemanticsActions.SetText) != null && nodeText(it).contains(label, ignoreCase = true) }
        val old = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(old + text))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
