/*
 * Pairs a subtitle language value with the label shown for it.
 */
package app.autoplay

internal data class SubtitleLanguageOption(val value: String, val label: String)
