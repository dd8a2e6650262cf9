/*
 * Downloads a JSON config, parses it into a RemoteMapConfig and copies its values into volatile
 * fields of a singleton that other code reads. fetchRemoteConfig runs the blocking request, hands
 * the body to applyConfig, caches accepted text and completes the two deferreds so suspended
 * waiters resume. applyConfig then calls publishEmergencyMessage, which merges the base,
 * per-service and custom messages into a StateFlow. matchesRdPattern and awaitCachedResult query
 * the stored filters and the loading state.
 */
package app.model

import android.os.SystemClock
import app.json.DialogScreens
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

// ── Remote Config ────────────────────────────────────────────────────────────

object RemoteConfigManager {
    @Volatile
    var rdPatterns: ArrayList<String>? = null

    @Volatile
    var allRegexes: ArrayList<Regex>? = null

    @Volatile
    var tmdbTurnOffGzip = false

    @Volatile
    var lastFetchedAt = 0L

    @Volatile
    var loaded = false

    /**
     * publishEmergencyMessage reads these and bellebexToggles. Call it after changing any of them so
     * the flow shows the change.
     */
    var emergencyMessage: String? = null
    var customMessage: String? = null
    var emergencyBellebexMessages = EmergencyBellebexMessages()
    /**
     * All toggles start off, so no service message shows until this is replaced.
     */
    var bellebexToggles = BellebexToggles(false, false, false, false, false)
    /**
     * Completed in the finally block of fetchRemoteConfig, so waiters are released once a fetch
     * call ends, even if it threw.
     */
    val readySignal = CompletableDeferred<Unit>()
    /**
     * Set to true as soon as a response arrives, even one with an error status; false only when
     * the call ends without one. Only the first completion counts.
     */
    val loadingState = CompletableDeferred<Boolean>()
    private val emergencyMessageState = MutableStateFlow<String?>(null)
    val emergencyMessageFlow: StateFlow<String?> = emergencyMessageState.asStateFlow()

    /**
     * Applies a config payload to the cached fields and republishes the merged emergency
     * message. Returns `false` when the payload can't be parsed, `true` once it was applied.
     */
    fun applyConfig(json: String): Boolean {
        // A malformed payload makes JSONObject throw; runCatching turns that into a false return
        // with no field changed.
        val config = runCatching { parseConfig(json) }.getOrNull() ?: return false
        tmdbTurnOffGzip = config.tmdbTurnOffGzip
        emergencyMessage = config.emergencyMessage
        emergencyBellebexMessages = config.emergencyBellebexMessages
        publishEmergencyMessage()
        // Empty filter lists keep the previous patterns and regexes instead of clearing them.
        if (config.rdPatterns.isNotEmpty()) rdPatterns = config.rdPatterns
        if (config.allRegexSources.isNotEmpty()) {
            allRegexes = ArrayList<Regex>(config.allRegexSources.size).also { available ->
                for (cached in config.allRegexSources) {
                    val pattern = cached.trim()
                    if (pattern.isEmpty()) continue
                    // An invalid regex source is dropped on its own, so ALL ["a+", "("] leaves
                    // just one Regex.
                    runCatching { Regex(pattern) }.getOrNull()?.let { available.add(it) }
                }
            }
        }
        // Set only after a payload was applied in full.
        loaded = true
        return true
    }

    fun fetchRemoteConfig() {
        try {
            // execute is synchronous and blocks the calling thread for up to the 15 second call
            // timeout.
            val client = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()
            val req = Request.Builder().url("https://raw.githubusercontent.com/example-user/map/refs/heads/main/config.json").get().build()
            client.newCall(req).execute().use { response ->
                loadingState.complete(true)
                // A status outside 2xx leaves the fields as they were; the finally block still
                // runs.
                if (!response.isSuccessful) return
                val text = response.body?.string()?.trim().orEmpty()
                if (text.isEmpty() || !applyConfig(text)) return
                // Only a payload that parsed and was applied gets cached.
                DialogScreens.cacheResponse("https://raw.githubusercontent.com/example-user/map/refs/heads/main/config.json", text)
            }
        } finally {
            // Fail-safe: ensure waiters never hang forever.
            loadingState.complete(false)
            // By here loadingState is settled: an earlier complete(true) wins over
            // complete(false), so false means no response came. Exceptions from execute still
            // propagate after this block.
            if (!readySignal.isCompleted) readySignal.complete(Unit)
        }
    }

    /**
     * Returns the trimmed string for key, or null when it is missing or blank.
     */
    private fun JSONObject.optNonEmpty(key: String) = optString(key, "").trim().takeIf { it.isNotEmpty() }

    /**
     * Missing keys fall back to defaults: no "filters" object gives empty lists, and no
     * "emergencyBellebexMessage" object gives all-null messages.
     */
    private fun parseConfig(json: String): RemoteMapConfig {
        val obj = JSONObject(json)
        val tmdbTurnOffGzip = obj.optBoolean("tmdbTurnOffGzip", false)
        val emergencyMessage = obj.optString("emergencyMessage", "").trim().takeIf { it.isNotEmpty() }
        val bellebexObj = obj.optJSONObject("emergencyBellebexMessage")
        val emergencyBellebexMessages = if (bellebexObj == null) {
            EmergencyBellebexMessages()
        } else {
            EmergencyBellebexMessages(
                torBox = bellebexObj.optNonEmpty("torBox"),
                premiumize = bellebexObj.optNonEmpty("premiumize"),
                realBellebex = bellebexObj.optNonEmpty("realBellebex"),
                allBellebex = bellebexObj.optNonEmpty("allBellebex"),
                priviVik = bellebexObj.optNonEmpty("priviVik")
            )
        }
        val filtersObj = obj.optJSONObject("filters")
        val rdArr = filtersObj?.optJSONArray("RD")
        val rdPatterns = ArrayList<String>(rdArr?.length() ?: 0)
        if (rdArr != null) {
            for (i in 0 until rdArr.length()) {
                // RD entries are lowercased with Locale.ROOT to match the lowercased location in
                // matchesRdPattern; blank entries are skipped.
                rdArr.optString(i, "").trim().lowercase(Locale.ROOT).takeIf { it.isNotEmpty() }?.let { rdPatterns.add(it) }
            }
        }
        val allArr = filtersObj?.optJSONArray("ALL")
        val allRegexSources = ArrayList<String>(allArr?.length() ?: 0)
        if (allArr != null) {
            for (i in 0 until allArr.length()) {
                // ALL entries keep their case because they are compiled as regexes later.
                allArr.optString(i, "").trim().takeIf { it.isNotEmpty() }?.let { allRegexSources.add(it) }
            }
        }
        return RemoteMapConfig(
            rdPatterns = rdPatterns,
            allRegexSources = allRegexSources,
            tmdbTurnOffGzip = tmdbTurnOffGzip,
            emergencyMessage = emergencyMessage,
            emergencyBellebexMessages = emergencyBellebexMessages
        )
    }

    fun publishEmergencyMessage() {
        val toggles = bellebexToggles
        val bellebexMessages = emergencyBellebexMessages
        val base = emergencyMessage?.trim()?.takeIf { it.isNotEmpty() }
        val fake = customMessage?.trim()?.takeIf { it.isNotEmpty() }
        // Only services whose toggle is on contribute, and an enabled service with no text adds
        // nothing.
        val bellebexParts = listOf(
            if (toggles.torBox) bellebexMessages.torBox else null,
            if (toggles.premiumize) bellebexMessages.premiumize else null,
            if (toggles.realBellebex) bellebexMessages.realBellebex else null,
            if (toggles.allBellebex) bellebexMessages.allBellebex else null,
            if (toggles.priviVik) bellebexMessages.priviVik else null
        )
        // Order is the base message, then enabled service messages in a fixed order, then
        // customMessage. For example, "Down" with realBellebex "RD slow" gives "Down RD slow".
        // Publishes null when there is nothing to show.
        val combined = (listOf(base) + bellebexParts + fake).filterNotNull()
            .takeIf { it.isNotEmpty() }
            ?.joinToString(separator = " ")
        emergencyMessageState.value = combined
    }

    fun matchesRdPattern(location: String?): Boolean {
        val patterns = rdPatterns
        if (patterns.isNullOrEmpty() || location.isNullOrBlank()) return false
        val loc = location.lowercase(Locale.ROOT)
        return patterns.any { loc.contains(it) }
    }

    // Returns null when nothing was fetched or the fetch is older than maxAgeMillis (monotonic clock);
    // otherwise waits up to pollMillis for the loading result.
    suspend fun awaitCachedResult(pollMillis: Long, maxAgeMillis: Long): Boolean? {
        val fetchedAt = lastFetchedAt
        if (fetchedAt == 0L) return null
        // The age boundary is inclusive, so with maxAgeMillis 60000 a fetch 60000 ms old still
        // waits. A timeout yields false rather than null.
        return if (SystemClock.elapsedRealtime() - fetchedAt <= maxAgeMillis) {
            withTimeoutOrNull(pollMillis) { awaitLoadingSuspend() } ?: false
        } else null
    }
}

// ── End Remote Config ───────────────────────────────────────────────────────
