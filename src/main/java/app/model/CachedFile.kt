/*
 * Pairs a file name with its size as a Long value.
 */
package app.model

internal data class CachedFile(val name: String, val size: Long)
