// Stand-in for status.stremio-status.com (the public status page the debrid banner polls):
// GET /api/v1/endpoints/{key}/statuses?page=&pageSize= answers, for the four debrid service keys, an array
// of the latest checks. Every service is up: each entry is a finished, successful check (it has a
// "duration"), so the app finds no open incident, unless a test's own call (StatusPage.openIncident)
// opens one for a service: then its newest entry is a failing check still running (no "duration").
package standin

import java.time.Instant
import java.time.temporal.ChronoUnit

object StatusPage {
    private val incidents = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /** Opens (or with open = false, closes) an incident for a service key such as "torbox-api". */
    @JvmStatic
    fun openIncident(service: String, open: Boolean = true) {
        if (open) incidents.add(service) else incidents.remove(service)
    }

    private val services = mapOf(
        "09--bellebex-services_torbox-api" to "torbox-api",
        "09--bellebex-services_alldebrid-api" to "alldebrid-api",
        "09--bellebex-services_premiumize-api" to "premiumize-api",
        "09--bellebex-services_real-bellebex-api" to "real-bellebex-api",
    )

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (seg.size != 5 || seg.take(3) != listOf("api", "v1", "endpoints") || seg[4] != "statuses") return Resp.notFound()
        val name = services[seg[3]] ?: return Resp.json(mapOf("error" to "endpoint not found"), 404)
        val page = req.intParam("page", 1).coerceAtLeast(1)
        val size = req.intParam("pageSize", 20).coerceIn(1, 100)
        // Checks every five minutes, newest first; page 1 starts at the last whole five minutes.
        val newest = Instant.now().truncatedTo(ChronoUnit.MINUTES).let { it.minusSeconds((it.epochSecond / 60 % 5) * 60) }
        return Resp.json((0 until size).map { i ->
            val n = (page - 1) * size + i
            if (n == 0 && name in incidents) return@map linkedMapOf(
                "status" to 503, "hostname" to name, "success" to false,
                "conditionResults" to listOf(mapOf("condition" to "[STATUS] == 200", "success" to false)),
                "timestamp" to newest.toString(),
            )
            linkedMapOf(
                "status" to 200,
                "hostname" to name,
                "duration" to 180_000_000L + (n * 7_919_000L) % 90_000_000L,
                "conditionResults" to listOf(mapOf("condition" to "[STATUS] == 200", "success" to true)),
                "success" to true,
                "timestamp" to newest.minusSeconds(300L * n).toString(),
            )
        })
    }
}
