package app.player

/**
 * The page shown in the player's subtitle panel: the main list, the options page, the
 * OpenSubtitles search or the speed page. Back returns to MAIN from the others.
 */
enum class DispatchTarget {
    MAIN,
    OPTIONS,
    OPEN_SUBTITLES,
    SPEED,
}
