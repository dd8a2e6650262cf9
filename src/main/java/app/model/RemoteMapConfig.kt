/*
 * Parsed config values, held between parsing and being copied into RemoteConfigManager.
 */
package app.model

internal data class RemoteMapConfig(
    val rdPatterns: ArrayList<String>,
    val allRegexSources: ArrayList<String>,
    val tmdbTurnOffGzip: Boolean,
    val emergencyMessage: String?,
    val emergencyBellebexMessages: EmergencyBellebexMessages
)
