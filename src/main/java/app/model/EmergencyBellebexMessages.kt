/*
 * Optional message text per service, each null when none is configured.
 */
package app.model

data class EmergencyBellebexMessages(
    val torBox: String? = null,
    val premiumize: String? = null,
    val realBellebex: String? = null,
    val allBellebex: String? = null,
    val priviVik: String? = null
)
