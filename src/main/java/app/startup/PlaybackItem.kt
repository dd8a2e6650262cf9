package app.startup

/** Result of [ProfileActivator.activateProfile]: [Ready], or [Failed] with its message. */
sealed interface PlaybackItem

/** The profile's library is loaded and its home screen can open. */
data object Ready : PlaybackItem
