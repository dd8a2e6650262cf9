/*
 * Identifies the video cell target of a home item; toString tags it "Video".
 */
package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

internal data class VideoCellKey(
    val item: HomeMetaItem,
    val cellKey: String
) : HomeCellTarget {
    override fun toString(): String = "Video(item=$item, cellKey=$cellKey)"
}
