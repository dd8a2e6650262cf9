package app.model

/**
 * Which bellebex services are switched on; RemoteConfigManager shows a service's emergency message
 * only while its toggle is on.
 */
data class BellebexToggles(
    val priviVik: Boolean,
    val allBellebex: Boolean,
    val realBellebex: Boolean,
    val torBox: Boolean,
    val premiumize: Boolean,
)
