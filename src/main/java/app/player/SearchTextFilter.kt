/*
 * Rewrites each cue's text through CueTextRewriter copy-on-write. It returns the input list itself
 * when every entry comes back unchanged. Example: with entry a unchanged and b rewritten, result
 * is created at b, a is copied in, then b's copy is added.
 */
package app.player

import java.util.ArrayList

internal class SearchTextFilter(private val items: List<CueEntry>) {

    suspend fun filter(): List<CueEntry> {
        val list = items
        val size = list.size
        if (size == 0) return list
        var result: ArrayList<CueEntry>? = null
        for (i in 0..size - 1) {
            val item = list[i]
            val raw = item.text.toString()
            // Empty text gets null, which is never the same instance as raw, so such entries are
            // dropped from the output.
            val mapped = if (raw.isEmpty()) null else CueTextRewriter.rewrite(raw)
            // The same instance back means the entry is left unchanged.
            if (mapped === raw) {
                // Unchanged entries are added only once a copy exists; before that the input list
                // still stands for them.
                result?.add(item)
            } else {
                if (result == null) {
                    result = ArrayList<CueEntry>(size)
                    for (j in 0..i - 1) {
                        result.add(list[j])
                    }
                }
                if (mapped != null) {
                    result.add(item.copy(text = mapped))
                }
            }
        }
        return result ?: list
    }
}
