package app.player

/**
 * Strips hearing-impaired (SDH) annotations from subtitle text: bracketed or parenthesised sound
 * descriptions such as "[MUSIC]" or "(laughs)", sung lines marked with music notes, and upper-case
 * speaker labels such as "JOHN:" at the start of a line. Returns the same String instance when
 * nothing changes and null when nothing is left.
 */
object CueTextRewriter {
    private val soundDescription = Regex("""\[[^\]\n]*]|\([^)\n]*\)""")
    private val speakerLabel = Regex("""^(\s*-?\s*)[A-Z][A-Z0-9 .'&-]*:\s*""")
    private val musicOnly = Regex("""^[\s♪♫#*-]*$|^\s*-?\s*[♪♫#].*$""")

    @JvmStatic
    fun rewrite(text: String): String? {
        if (text.isEmpty()) return null
        val lines = text.split('\n')
        var changed = false
        val kept = ArrayList<String>(lines.size)
        for (line in lines) {
            var l = soundDescription.replace(line, "")
            l = speakerLabel.replace(l) { it.groupValues[1] }
            if (musicOnly.matches(l) && (l.isNotEmpty() || line.isNotEmpty())) {
                changed = true
                continue
            }
            if (l != line) changed = true
            kept += l.trimEnd()
        }
        if (!changed) return text
        val result = kept.joinToString("\n").trim()
        return result.ifEmpty { null }
    }
}
