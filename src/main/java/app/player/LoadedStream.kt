package app.player

/**
 * The link of the links panel being resolved (its hash and link type), set by LoadPartsAction
 * before the loader starts and cleared by PlaybackLinkLoader when it ends.
 */
data class LoadedStream(val link: String, val label: String)
