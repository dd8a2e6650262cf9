/*
 * Describes one home-screen row built from a seed title, its bridge metadata and a row kind;
 * toString lists every constructor field, inPlace included.
 */
package app.home

import app.catalog2.MovieBridgeMeta

/**
 * Every instance reports itself as visible (a placeholder card), whatever inPlace holds.
 */
data class BecauseYouWatchedItem(
    val id: String,
    override val title: String,
    val seedTmdbId: Int,
    val seedImdbId: String?,
    val bridgeMeta: MovieBridgeMeta,
    val titleKind: BecauseRowKind,
    val inPlace: Boolean = true,
) : HomeRow() {
    /**
     * Routing reuses id, so equal ids give equal routes.
     */
    override fun routeId(): String = id
    override val isVisible: Boolean = true

    override fun toString(): String =
        "BecauseYouWatched(id=$id, title=$title, seedTmdbId=$seedTmdbId, seedImdbId=$seedImdbId, " +
            "bridgeMeta=$bridgeMeta, titleKind=$titleKind, inPlace=$inPlace)"
}
