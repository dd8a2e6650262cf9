/*
 * Identifies a TV episode for subtitle lookup by imdbId, season and episode, which the search
 * joins as imdbId:season:episode in its URL.
 */
package app.subtitles


class Series(val imdbId: String, val season: Int, val episode: Int) : SubtitleMedia() {
    /**
     * Unlike Movie there is no random field, so any two Series with the same three values are
     * equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Series) {
            return false
        }
        if (this.imdbId != obj.imdbId) {
            return false
        }
        if (this.season != obj.season) {
            return false
        }
        if (this.episode != obj.episode) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.episode.hashCode() + (this.imdbId.hashCode() * 31 + this.season.hashCode()) * 31
    }

    override fun toString(): String {
        val sb = StringBuilder("Series(imdbId=")
        sb.append(this.imdbId)
        sb.append(", season=")
        sb.append(this.season)
        sb.append(", episode=")
        sb.append(this.episode)
        sb.append(")")
        return sb.toString()
    }
}
