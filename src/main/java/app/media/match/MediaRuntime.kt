/*
 * Holds runtimeMinutes and a map whose key and value types are unchecked.
 */
package app.media.match

data class MediaRuntime(
    val runtimeMinutes: Int,
    val seasonEpisodeCounts: Map<*, *>
)
