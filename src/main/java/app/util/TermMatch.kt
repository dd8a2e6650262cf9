package app.util

import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * How often term stands in text as a term of its own: not preceded or followed by a letter or
 * digit. Callers lowercase both. countTerm("movie.ts.mkv", "ts") is 1, countTerm("dts", "ts") is 0.
 */
fun countTerm(text: String, term: String): Int {
    if (term.isEmpty()) return 0
    var count = 0
    var from = 0
    while (true) {
        val index = text.indexOf(term, from)
        if (index < 0) break
        val before = text.getOrNull(index - 1)
        val after = text.getOrNull(index + term.length)
        if ((before == null || !before.isLetterOrDigit()) && (after == null || !after.isLetterOrDigit())) count++
        from = index + 1
    }
    return count
}

/** Stereo layouts that mark a release as 3D by themselves. */
private val explicit3DMarkers = listOf(
    "hsbs", "half-sbs", "half.sbs", "h-sbs", "sbs", "hou", "half-ou", "half.ou", "h-ou",
    "htab", "half-tab", "half.tab", "3d.sbs", "3d-sbs", "3d.hsbs", "3d.ou", "mvc", "bd3d", "3dbd",
)

/**
 * True when name carries an explicit 3D marker (a stereo layout such as "hsbs" or "half-ou").
 * Otherwise each bare "3d" or "3-d" term in it is counted into hints, a weaker sign the caller
 * weighs against the requested title; a null or blank name adds nothing.
 */
fun has3DMarker(hints: Ref.IntRef, name: String?): Boolean {
    if (name.isNullOrBlank()) return false
    val lower = name.lowercase(Locale.ROOT)
    if (explicit3DMarkers.any { countTerm(lower, it) > 0 }) return true
    hints.element += countTerm(lower, "3d") + countTerm(lower, "3-d")
    return false
}
