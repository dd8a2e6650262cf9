/*
 * Session key compared by value. Two instances are equal when uid and timestampMs match, and
 * hashCode combines the same two fields, so hash-based collections agree with equals.
 */
package app.home

class ScrapeSession(
    val uid: String,
    val timestampMs: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrapeSession) return false
        return uid == other.uid && timestampMs == other.timestampMs
    }

    override fun hashCode(): Int = 31 * uid.hashCode() + timestampMs.hashCode()
    override fun toString(): String = "ScrapeSessionSync(uid=$uid, atMs=$timestampMs)"
}
