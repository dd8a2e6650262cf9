/*
 * Immutable value holding a season number, an episode number and a watched flag, with equality,
 * hashing and text form over all three fields.
 */
package app.ixrivo;

public final class LibraryEpisodeCoord {
    public final int season;
    public final int episode;
    public final boolean watched;

    public LibraryEpisodeCoord(int season, int episode, boolean watched) {
        this.season = season;
        this.episode = episode;
        this.watched = watched;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof LibraryEpisodeCoord)) return false;
        LibraryEpisodeCoord coord = (LibraryEpisodeCoord) object;
        if (this.season != coord.season) return false;
        if (this.episode != coord.episode) return false;
        return this.watched == coord.watched;
    }

    @Override
    public final int hashCode() {
        // Combines as (31 * season + episode) * 31 + Boolean.hashCode(watched); season 1, episode
        // 2, watched true gives 33 * 31 + 1231 = 2254.
        int hash = Integer.hashCode(this.season) * 31;
        int result = (hash + Integer.hashCode(this.episode)) * 31;
        return result + Boolean.hashCode(this.watched);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryEpisodeCoord(season=");
        sb.append(this.season);
        sb.append(", episode=");
        sb.append(this.episode);
        sb.append(", watched=");
        sb.append(this.watched);
        sb.append(")");
        return sb.toString();
    }
}
