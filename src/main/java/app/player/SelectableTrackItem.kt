/*
 * One selectable track: its group, its index within the group, a title and an optional suffix.
 */
package app.player

import androidx.media3.common.TrackGroup

data class SelectableTrackItem @JvmOverloads constructor(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val titleLine: String,
    val inlineFormatSuffix: String = ""
)
