/*
 * Value holder for a season and episode pair. Two instances are equal only when both numbers
 * match, and the hash follows the same fields, so it works as a map or set key.
 */
package app.player;

public final class NextEpisodeTarget {
    public final int season;
    public final int episode;

    public NextEpisodeTarget(int season, int episode) {
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NextEpisodeTarget)) return false;

        NextEpisodeTarget other = (NextEpisodeTarget) obj;
        if (this.season != other.season) return false;
        return this.episode == other.episode;
    }

    @Override
    public final int hashCode() {
        // The hash is season * 31 + episode, so (1, 2) hashes to 33 and (2, 2) hashes to 64.
        int result = Integer.hashCode(this.season);
        result = result * 31;
        return result + Integer.hashCode(this.episode);
    }

    @Override
    public final String toString() {
        return "NextEpisodeTarget(season=" + this.season + ", episode=" + this.episode + ")";
    }
}
