/*
 * Pairs a remote value with a flag telling whether it was present.
 */
package app.playback2

internal data class RemotePin(val present: Boolean, val value: String?)
