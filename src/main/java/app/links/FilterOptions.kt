package app.links

import app.media.match.MediaRuntime
import app.title.TitleInfo

/**
 * Only isHDRemoved, isHDR10Removed and the auto link select preferences have defaults.
 */
data class FilterOptions(
    val is4kRemoved: Boolean,
    val isFHDRemoved: Boolean,
    val isHDRemoved: Boolean = false,
    val isRemuxRemoved: Boolean,
    val isHevcRemoved: Boolean,
    val isAtmosRemoved: Boolean,
    val isTrueHDRemoved: Boolean,
    val isHDRRemoved: Boolean,
    val isAiUpscaleRemoved: Boolean,
    val isDVP5Removed: Boolean,
    val isDVP7Removed: Boolean,
    val isDVRemoved: Boolean,
    val isDTSRemoved: Boolean,
    val isHDR10Removed: Boolean = false,
    val isAV1Removed: Boolean,
    val is3DSourcesShown: Boolean,
    val isCAMRemoved: Boolean,
    val isSampleRemoved: Boolean,
    val maxBitrateMbps: Int,
    val runtime: MediaRuntime?,
    val seasonNo: Int?,
    val contentTitle: String?,
    // Auto link select's "Prefer ..." settings: auto play tries the links that have these first.
    val preferAtmos: Boolean = false,
    val preferDolbyVision: Boolean = false,
    val preferHdr: Boolean = false,
    val prefer3D: Boolean = false,
) {
    /**
     * Built from contentTitle, which may be null; equals and hashCode ignore it, and copy rebuilds
     * it.
     */
    val contentTitleInfo = TitleInfo(contentTitle)
}
