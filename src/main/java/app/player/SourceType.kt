package app.player

/**
 * Kind of a subtitle source, in the default order of preference: full subtitles, SDH (with
 * sound descriptions for the hard of hearing), forced (foreign dialogue only), commentary.
 */
enum class SourceType {
    REGULAR,
    SDH,
    FORCED,
    COMMENTARY,
}
