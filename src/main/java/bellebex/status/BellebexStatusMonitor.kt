/*
 * Tracks which enabled services have an open incident by polling one status endpoint per service
 * and keeping their keys in a shared set. refreshAll trims the set to the services that are
 * enabled now, then runs checkService for each one in turn. checkService decides whether an
 * incident is open or the state is unknown, and updates the set. Every change to the set happens
 * under mutex and is followed by updateIssueBanner, which turns the set into one sentence and
 * publishes it through RemoteConfigManager.
 */
package bellebex.status

import app.home.AppStateHolder
import app.home.BellebexService
import app.network.HttpClientConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import app.model.RemoteConfigManager

/**
 * Monitors bellebex-service availability by polling the public Stremio status page and
 * filtering incidents to only those that affect the user's currently-enabled services.
 * Affected services are shown through the emergency message of [RemoteConfigManager].
 */
object BellebexStatusMonitor {

    /** Keys of enabled services currently reported as having issues. */
    val activeServices: MutableSet<String> = LinkedHashSet()

    /**
     * Guards activeServices. Kotlin's Mutex is not reentrant, so callers must release it before
     * calling checkService, which takes it itself.
     */
    val mutex = Mutex()

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the others launched in
     * this scope.
     */
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        writeTimeout(12, TimeUnit.SECONDS)
        with(HttpClientConfig) { addPostDataInterceptor() }
    }.build()

    private val statusUrls: Map<String, String> = mapOf(
        "torbox"      to "https://status.stremio-status.com/api/v1/endpoints/09--bellebex-services_torbox-api/statuses?page=1&pageSize=3",
        "alldebrid"   to "https://status.stremio-status.com/api/v1/endpoints/09--bellebex-services_alldebrid-api/statuses?page=1&pageSize=3",
        "premiumize"  to "https://status.stremio-status.com/api/v1/endpoints/09--bellebex-services_premiumize-api/statuses?page=1&pageSize=3",
        "realdebrid"  to "https://status.stremio-status.com/api/v1/endpoints/09--bellebex-services_real-bellebex-api/statuses?page=1&pageSize=3",
    )

    private val displayNames: Map<String, String> = mapOf(
        "torbox"      to "TorBox",
        "alldebrid"   to "AllBellebex",
        "premiumize"  to "Premiumize",
        "realdebrid"  to "Real-Bellebex",
    )

    /**
     * Keeps only enabled names that have a status URL, so services with no endpoint are never
     * checked or shown.
     */
    fun knownServices(bellebexService: BellebexService): Set<String> =
        bellebexService.enabledNames()
            .filter { it in statusUrls }
            .toSet()

    fun updateIssueBanner() {
        var msg: String? = null
        if (activeServices.isNotEmpty()) {
            // Keys with no display name are dropped. With torbox, alldebrid and premiumize active,
            // the text reads "TorBox, AllBellebex, and Premiumize are having issues — streams may
            // be affected."
            val displayList = activeServices.mapNotNull { displayNames[it] }
            if (displayList.isNotEmpty()) {
                val names = when (displayList.size) {
                    1 -> displayList[0]
                    2 -> "${displayList[0]} and ${displayList[1]}"
                    else -> "${displayList.dropLast(1).joinToString(", ")}, and ${displayList.last()}"
                }
                val verb = if (displayList.size == 1) "is" else "are"
                msg = "$names $verb having issues — streams may be affected.".trim().toString()
                    .takeIf { it.isNotEmpty() }
            }
        }
        // When the set is empty, msg stays null, and that null is still written and published.
        RemoteConfigManager.customMessage = msg
        RemoteConfigManager.publishEmergencyMessage()
    }

    suspend fun checkService(name: String) {
        val url = statusUrls[name] ?: return
        // The result has three states: true for an open incident, false for none, and null when
        // the reply can't be read.
        val hasIncident: Boolean? = withContext(Dispatchers.IO) {
            val req = Request.Builder().url(url).get().build()
            try {
                httpClient.newCall(req).execute().use { response ->
                    if (!response.isSuccessful) return@withContext null // status unknown, leave as is
                    val body = response.body?.string() ?: return@withContext null
                    val arr = runCatching { Json.parseToJsonElement(body).jsonArray }.getOrNull()
                        ?: return@withContext null
                    // An entry with no duration field counts as ongoing, so one such entry among
                    // the three newest statuses is enough to mark the service.
                    arr.firstOrNull { it.jsonObject["duration"] == null } != null
                }
            } catch (e: IOException) {
                null
            }
        }
        mutex.withLock {
            when (hasIncident) {
                true -> activeServices.add(name)
                false -> activeServices.remove(name)
                // null means the status could not be read (network failure, non-2xx reply, no body,
                // or a non-array payload), so the previous state is kept.
                null -> Unit
            }

            // Runs while the lock is held, so the published text matches the set at that moment.
            updateIssueBanner()
        }
    }

    suspend fun refreshAll() {
        val services = knownServices(AppStateHolder.uiStateFlow.value.bellebexService)
        mutex.withLock {
            // Drops incidents of services that are no longer enabled before any new check runs.
            activeServices.retainAll(services)
            if (services.isEmpty()) {
                updateIssueBanner()
                return
            }
        }
        // Runs outside the lock and checks one service at a time. Each check refreshes the banner
        // itself.
        services.forEach { checkService(it) }
    }

}
