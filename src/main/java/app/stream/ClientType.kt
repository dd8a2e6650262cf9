package app.stream

/**
 * The InnerTube client profile a trailer is requested with. Full is the ANDROID client that
 * returns the complete adaptive and progressive format lists.
 */
enum class ClientType {
    Full,
}
