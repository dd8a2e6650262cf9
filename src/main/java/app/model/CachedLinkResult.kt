/*
 * Immutable record of one link result, identified by hash and link type, with filename, size and a
 * list of files. Every other field has a default, with torrentSize 0, torrentFileIndex -1 and
 * nullable names set to null. The video and audio trait flags all start false, so callers pass
 * only the ones that apply.
 */
package app.model

/**
 * As a data class, equality and copy() cover every constructor field, including each flag.
 */
data class CachedLinkResult(
    val hash: String,
    val linkType: String,
    val files: List<Any?> = emptyList(),
    val filename: String?,
    val fileNameFromAddons: String? = null,
    val filesize: Long,
    val torrentSize: Long = 0L,
    val torrentFileIndex: Int = -1,
    val isSizeEstimated: Boolean = false,
    val originalTitle: String? = null,
    val scraperName: String? = null,
    val isDirectHttp: Boolean = false,
    val is4K: Boolean = false,
    val isFHD: Boolean = false,
    val isHD: Boolean = false,
    val isRemux: Boolean = false,
    val isHevc: Boolean = false,
    val isAtmos: Boolean = false,
    val isTrueHD: Boolean = false,
    val isHDR: Boolean = false,
    val isDVP5: Boolean = false,
    val isDVP7: Boolean = false,
    val isDV: Boolean = false,
    val isDTSHD: Boolean = false,
    val isHDR10: Boolean = false,
    val isAV1: Boolean = false,
    val is3D: Boolean = false,
    val isCAM: Boolean = false,
    val isSample: Boolean = false,
)
