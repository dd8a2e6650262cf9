package app.screens

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.home.AddonRegistry
import app.home.RemoveAddOnTask
import app.home.ThirdPartySources
import com.google.firebase.ktx.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class AddonInstallTest {

    /** Job 30: the add-on dialog's install (InstallAddonJob) lists the add-on a URL names; its removal empties the list. */
    @Test
    fun anAddonInstalledByUrlIsListedAndRemoved() = runBlocking {
        StandIns.start()
        RuntimeEnvironment.getApplication()
        val uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("addons@example.org", "secret-123").await().user!!.uid
        val url = "http://addons.standin.local/manifest.json"
        val installing = mutableStateOf(false)
        val input = mutableStateOf<String?>(url)
        val installs = mutableIntStateOf(0)

        InstallAddonJob(installing, uid, url, input, installs)()
        assertEquals(1, installs.intValue)
        assertNull(input.value)
        assertEquals(listOf("Stand-in Streams"), ThirdPartySources.thirdPartyFlow.value.map { it.name })
        assertEquals(listOf(url), AddonRegistry.getAddonUrls(Firebase.firestore.collection("addOns").document(uid).get().await()))

        RemoveAddOnTask(uid, url)().getOrThrow()
        assertTrue(ThirdPartySources.thirdPartyFlow.value.isEmpty())
        assertTrue(AddonRegistry.getAddonUrls(Firebase.firestore.collection("addOns").document(uid).get().await()).isEmpty())
    }
}
