package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import com.ralvonia.tv.run.asTelevision
import com.ralvonia.tv.run.awaitPlayerUrl
import com.ralvonia.tv.run.awaitText
import com.ralvonia.tv.run.awaitValue
import com.ralvonia.tv.run.longClickText
import com.ralvonia.tv.run.screenTexts
import com.ralvonia.tv.run.clickText
import com.ralvonia.tv.run.clickUntilShown
import com.ralvonia.tv.run.signUpToHome
import com.ralvonia.tv.run.typeInto
import android.content.Intent
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cloud manager is for Pro users: a new account with Pro opens it from the home's Cloud
 * button, adds a TorBox API key, sees the files of that TorBox account's cloud, opens a folder and goes Up,
 * offers "Open with" for a file (long press), plays one (its name the player's title), then removes the key.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class CloudManagerTest : ProgramTest() {

    @Before
    fun aTv() {
        asTelevision()
    }

    @Test
    fun aProUserBrowsesAndPlaysTheFilesOfTheDebridAccountWhoseKeyTheyAdd() {
        // The billing stand-in answers unpaid unless a test grants the entitlement.
        Purchases.grantEntitlementForTest("pro")
        val key = "standin-torbox-premium"
        val account = standin.DataSet.account("torbox", key)!!
        // The files the stand-in's TorBox account holds in its cloud.
        val cloud = standin.DebridClouds.of(account)
            .flatMap { c -> c.chosen().map { c.torrent.files[it].path.substringAfterLast('/') } }
        assertTrue(cloud.isNotEmpty())
        // A season pack in the cloud too: TorBox lists it as a folder of its episodes.
        val pack = standin.DataSet.torrents.first { it.season != null && it.episode == null }
        val episode = pack.files.first { it.isVideo }.name
        standin.DebridClouds.add(account, pack)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val root = activity.window.decorView
                signUpToHome(activity, "cloud.user@example.org", pro = true)
                awaitText(root, "Cloud", 40_000)
                clickUntilShown(root, "Cloud", "Cloud Manager")
                awaitText(root, "Add an API key")
                typeInto(activity.window.decorView, "API key", key)
                clickText(activity.window.decorView, "Add")
                awaitText(root, cloud.first(), 40_000)
                // The folder opens on a click and lists its episodes; Up goes back to the cloud's root.
                clickText(root, pack.name)
                awaitText(root, episode)
                assertFalse(screenTexts(root).contains(cloud.first()))
                clickText(root, "Up")
                awaitText(root, cloud.first())
                assertFalse(screenTexts(root).contains(episode))
                // A long press offers the file's resolved URL to an external video player ("Open with").
                longClickText(root, cloud.first())
                val chooser = awaitValue("\"Open with\" chooser", 40_000) {
                    shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
                }
                val offered = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals("video/*", offered.type)
                assertTrue(offered.dataString!!, offered.dataString!!.startsWith("https://dl.standin.local/torbox/"))
                // A video file plays: the debrid service resolves it into its download URL, which the player opens.
                clickText(root, cloud.first())
                val url = awaitPlayerUrl(root)
                assertTrue(url, url.startsWith("https://dl.standin.local/torbox/") && url.endsWith("/" + cloud.first()))
                // The file's name is the player's title.
                assertEquals(cloud.first(), (activity.`playerViewModel$delegate`.value as PlayerViewModel).uiState.value.playbackTitleOverride)
                activity.onBackPressedDispatcher.onBackPressed()
                awaitText(root, "Remove key")
                // The key can be taken off again (the cloud manager deletes keys, not files): the list empties.
                clickText(activity.window.decorView, "Remove key")
                awaitText(root, "Add an API key to list your files.")
            }
        } finally {
            standin.DebridClouds.of(account).removeIf { it.torrent === pack }
        }
    }
}
