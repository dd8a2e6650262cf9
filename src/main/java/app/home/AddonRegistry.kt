package app.home

import app.addons.ScraperAddon
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The user's third-party add-ons: the URLs stored in the Firestore document addOns/{uid}
 * (field "addOns") and the scraper add-ons built from their manifests. The scraper add-ons go to
 * ThirdPartySources, where the scrape engine and the settings list read them.
 */
internal object AddonRegistry {
    private val addonUrlStore = MutableStateFlow<List<String>>(emptyList())
    val addonUrls: StateFlow<List<String>> = addonUrlStore.asStateFlow()

    /** The URLs of the "addOns" field, trimmed, in stored order; a missing field gives none. */
    fun getAddonUrls(doc: DocumentSnapshot): List<String> =
        (doc.data?.get("addOns") as? List<*>).orEmpty()
            .filterIsInstance<String>()
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    /** Replaces the stored URLs and the scraper add-ons built from them. */
    fun storeAddonUrls(urls: List<String>, manifests: List<ScraperAddon>) {
        addonUrlStore.value = urls.toList()
        ThirdPartySources.thirdPartyStore.value = manifests.toList()
    }
}
