package app.home

import app.addons.ScraperAddon
import app.model.BellebexResolver
import app.model.HttpClient
import app.model.HttpRequest
import app.model.OkHttpRequestClient
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The user's third-party add-ons: the URLs stored in the Firestore document addOns/{uid}
 * (field "addOns") and the scraper add-ons built from their manifests. The scraper add-ons go to
 * ThirdPartySources, where the scrape engine and the settings list read them.
 */
internal object AddonRegistry {
    private val addonUrlStore = MutableStateFlow<List<String>>(emptyList())
    val addonUrls: StateFlow<List<String>> = addonUrlStore.asStateFlow()

    /**
     * The text a toast shows for a failed add-on step: the failure's own message (the checks here
     * word theirs for the user), or a general line when it has none.
     */
    fun toUserMessage(error: Throwable): String =
        error.message?.takeIf { it.isNotBlank() } ?: "Could not add the add-on"

    /** The URLs of the "addOns" field, trimmed, in stored order; a missing field gives none. */
    fun getAddonUrls(doc: DocumentSnapshot): List<String> =
        (doc.data?.get("addOns") as? List<*>).orEmpty()
            .filterIsInstance<String>()
            .map { it.trim() }
            .filter { it.isNotEmpty() }

    /**
     * An add-on URL must be an absolute http or https URL with a host; anything else fails with a
     * message the add-on dialog can show.
     */
    fun validateUrl(url: String): Result<Unit> = runCatching {
        val uri = runCatching { java.net.URI(url.trim()) }.getOrNull()
        val scheme = uri?.scheme?.lowercase()
        if (uri == null || (scheme != "http" && scheme != "https") || uri.host.isNullOrBlank()) {
            throw IllegalArgumentException("Enter a valid add-on URL (http:// or https://)")
        }
    }

    /** Add-on manifests and catalog configurations are fetched through this client. */
    private val http: HttpClient by lazy { OkHttpRequestClient() }

    /**
     * The body of the add-on URL (its manifest). A failed request or an empty body throws, with a
     * message the add-on dialog can show.
     */
    suspend fun fetchBody(url: String): String {
        val response = http.execute(HttpRequest(url, readTimeoutSeconds = 15L))
        if (!response.isSuccessful) throw IllegalStateException("The add-on URL answered HTTP ${response.statusCode}")
        if (response.body.isBlank()) throw IllegalStateException("The add-on URL answered nothing")
        return response.body
    }

    /**
     * Splits a manifest body into plain stream add-ons (descriptors with a url) and
     * bellebex-bound catalogs (descriptors with a url and a mode, configured per debrid
     * connection). The body is one descriptor or an array of them; other entries are skipped, and
     * a body that is not JSON gives neither.
     */
    fun splitUrls(body: String): Pair<List<JSONObject>, List<JSONObject>> {
        val parsed = runCatching { JSONTokener(body.trim()).nextValue() }.getOrNull()
        val descriptors = when (parsed) {
            is JSONObject -> listOf(parsed)
            is JSONArray -> (0 until parsed.length()).mapNotNull { parsed.optJSONObject(it) }
            else -> emptyList()
        }
        val streamAddons = ArrayList<JSONObject>()
        val bellebexAddons = ArrayList<JSONObject>()
        for (desc in descriptors) {
            if (desc.optString("url", "").isBlank()) continue
            if (desc.optString("mode", "").isNotBlank()) bellebexAddons.add(desc) else streamAddons.add(desc)
        }
        return streamAddons to bellebexAddons
    }

    /** A manifest without any stream add-on or catalog is not an add-on of this app. */
    fun checkAddOns(streamAddons: List<JSONObject>, bellebexAddons: List<JSONObject>) {
        if (streamAddons.isEmpty() && bellebexAddons.isEmpty()) {
            throw IllegalArgumentException("The URL does not contain valid RalvoNia add-ons")
        }
    }

    /**
     * The enabled debrid connections that have a key: provider name to API key, in
     * BellebexResolver.providers order. Catalog add-ons are configured once per entry.
     */
    fun getEnabledDebrids(): LinkedHashMap<String, String> {
        val enabled = AppStateHolder.uiState.value.bellebexService.enabledNames()
        val tokens = BellebexResolver.providerTokens
        val result = LinkedHashMap<String, String>()
        for (provider in BellebexResolver.providers) {
            if (provider !in enabled) continue
            val token = tokens[provider]?.trim()
            if (!token.isNullOrEmpty()) result[provider] = token
        }
        return result
    }

    /** The configuration a catalog add-on is asked to encode: the debrid service and its key. */
    fun buildRequestJson(displayName: String, query: String): String =
        JSONObject()
            .put("streaming_provider", JSONObject().put("service", displayName).put("token", query))
            .toString()

    /**
     * Posts a catalog configuration (buildRequestJson) to the catalog's config path and gives back
     * the encoded configuration (encrypted_str) that becomes a path segment of its stream URL.
     * A failed request or an answer without it throws.
     */
    suspend fun postCatalogConfig(path: String, json: String): String {
        val response = http.execute(HttpRequest(path, method = "POST", body = json, readTimeoutSeconds = 15L))
        if (!response.isSuccessful) throw IllegalStateException("Catalog configuration failed: HTTP ${response.statusCode}")
        val encoded = JSONObject(response.body).optString("encrypted_str", "")
        if (encoded.isBlank()) throw IllegalStateException("Catalog configuration answered no configuration")
        return encoded
    }

    /** Removes [addonUrl] from [userId]'s add-ons (RemoveAddOnTask); RemoveItemJob calls it. */
    suspend fun verifyAddon(userId: String, addonUrl: String): Result<Unit> = RemoveAddOnTask(userId, addonUrl)()

    /** Registers [addonUrl] for [userId] (AddOnRegistrar); StringPairSuspendCall calls it. */
    suspend fun registerAddon(userId: String, addonUrl: String): Result<Unit> = AddOnRegistrar(userId, addonUrl).register()

    /** Replaces the stored URLs and the scraper add-ons built from them. */
    fun storeAddonUrls(urls: List<String>, manifests: List<ScraperAddon>) {
        addonUrlStore.value = urls.toList()
        ThirdPartySources.thirdPartyStore.value = manifests.toList()
    }
}
