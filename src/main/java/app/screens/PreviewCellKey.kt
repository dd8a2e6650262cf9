/*
 * Identifies the preview cell target of a home item; toString tags it "Preview".
 */
package app.screens

import com.ralvonia.tv.data.home.HomeMetaItem

internal data class PreviewCellKey(
    val item: HomeMetaItem,
    val cellKey: String
) : HomeCellTarget {
    override fun toString(): String = "Preview(item=$item, cellKey=$cellKey)"
}
