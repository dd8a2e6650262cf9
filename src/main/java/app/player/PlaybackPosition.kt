package app.player

/**
 * One EBML element header as EbmlParser.readElement fills it: positionMs holds the element ID
 * (with its length marker bits), index the offset where the element's data begins and
 * lastSeenMs the declared data size (-1 for an unknown size). Instances are reused as scratch.
 */
class PlaybackPosition {
    var positionMs: Long = 0L
    var index: Int = 0
    var lastSeenMs: Long = 0L
}
