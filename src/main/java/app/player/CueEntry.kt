/*
 * Pairs a piece of cue text with its start and end times in milliseconds.
 */
package app.player

data class CueEntry(val startMs: Long, val endMs: Long, val text: CharSequence)
