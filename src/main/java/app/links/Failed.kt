/*
 * Failure ResolveOutcome holding a reason string; transient defaults to false.
 */
package app.links

internal data class Failed(val reason: String, val transient: Boolean = false) : ResolveOutcome
