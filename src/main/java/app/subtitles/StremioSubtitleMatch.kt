/*
 * Carries the id and url of the first subtitle in a Stremio response whose language matched, as
 * returned by SubtitleSearchTask.
 */
package app.subtitles

class StremioSubtitleMatch(val id: String, val url: String) {
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is StremioSubtitleMatch) {
            return false
        }
        if (this.id != obj.id) {
            return false
        }
        if (this.url != obj.url) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes with the 31 multiplier, matching equals, which compares both id
        // and url.
        return this.url.hashCode() + (this.id.hashCode() * 31)
    }

    override fun toString(): String {
        val sb = StringBuilder("StremioSubtitleMatch(id=")
        sb.append(this.id)
        sb.append(", url=")
        sb.append(this.url)
        sb.append(")")
        return sb.toString()
    }
}
