@file:JvmName("HomeRowTilesKt")

package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

/** Id of the continue watching row: its tiles are wide cards and a click resumes playback. */
const val continueWatchingSectionId: String = "continue_watching"

/**
 * One focus stop of a TV home row, as the key handler (HomeKeyHandler) and the section focus moves
 * (SectionFocusAction) count them: a title, a continue-watching card, or the trailing "View all".
 */
sealed class RowTile {
    abstract val key: String
}

/** A title's poster. */
class ItemTile(val item: HomeMetaItem, override val key: String) : RowTile()

/** A continue-watching card (wide, with progress). */
class ItemCardTile(val item: HomeMetaItem, override val key: String) : RowTile()

/** The "View all" stop after the last tile of a row that holds more items than it shows. */
class ViewAllTile(override val key: String) : RowTile()

/**
 * The tiles of a row: its first [itemsPerRow] items (cards in the continue watching row, posters
 * elsewhere), then "View all" when the section holds more. Keys join the section id and the
 * item's id, so they stay unique within the row.
 */
fun rowTiles(itemsPerRow: Int, items: List<HomeMetaItem>, sectionId: String): List<RowTile> {
    val tiles = ArrayList<RowTile>(minOf(items.size, itemsPerRow) + 1)
    for (item in items.take(itemsPerRow)) {
        val key = "$sectionId:${item.id}"
        tiles.add(if (sectionId == continueWatchingSectionId) ItemCardTile(item, key) else ItemTile(item, key))
    }
    if (items.size > itemsPerRow) tiles.add(ViewAllTile("$sectionId:view_all"))
    return tiles
}
