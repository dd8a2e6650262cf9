package util

import app.json.MediaUtils
import com.ralvonia.tv.data.home.HomeMetaItem

/*
 * Item rules of the home rows: what a row shows, and which related titles may fill a "because
 * you watched" row.
 */

/** A row shows each title once (by type and id), and only titles with a poster or backdrop to draw. */
fun prepareSectionItems(items: List<HomeMetaItem>): List<HomeMetaItem> =
    MediaUtils.distinctByKey(items).filter { !it.posterUrl.isNullOrBlank() || !it.backdropUrl.isNullOrBlank() }

/** A Trakt related title fills a because row when it has a title, a poster and a release after 1990. */
fun isTraktSeedCandidate(item: HomeMetaItem): Boolean =
    item.title.isNotBlank() && !item.posterUrl.isNullOrBlank() && releasedAfter1990(item)

/**
 * An Ixrivo recommendation fills a because row when it has a title and a poster; an unknown year
 * is accepted, a known one must be after 1990.
 */
fun isIxrivoSeedCandidate(item: HomeMetaItem): Boolean {
    if (item.title.isBlank() || item.posterUrl.isNullOrBlank()) return false
    val year = item.year.trim().take(4).toIntOrNull() ?: return true
    return year > 1990
}

private fun releasedAfter1990(item: HomeMetaItem): Boolean = MediaUtils.yearAtLeast(item, 1991)
