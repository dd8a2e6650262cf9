/*
 * Identifies a film for subtitle lookup by its imdbId plus a random five-digit hint that the
 * search sends as its videoHash.
 */
package app.subtitles

import kotlin.random.Random

class Movie(val imdbId: String) : SubtitleMedia() {
    /**
     * Random.nextInt excludes the upper bound, so the hint lies in 10000..99999 and is drawn once
     * per instance.
     */
    val videoHashHint: String = Random.nextInt(10000, 100000).toString()

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Movie) {
            return false
        }
        if (this.imdbId != obj.imdbId) {
            return false
        }
        // The hint is part of equality, so two Movie objects built apart for the same imdbId are
        // almost always unequal.
        if (this.videoHashHint != obj.videoHashHint) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.videoHashHint.hashCode() + (this.imdbId.hashCode() * 31)
    }

    override fun toString(): String {
        val sb = StringBuilder("Movie(imdbId=")
        sb.append(this.imdbId)
        sb.append(", videoHashHint=")
        sb.append(this.videoHashHint)
        sb.append(")")
        return sb.toString()
    }
}
