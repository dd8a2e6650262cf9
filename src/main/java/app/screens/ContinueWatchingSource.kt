package app.screens

/** List source for the active profile's continue-watching titles. */
object ContinueWatchingSource : ListSource() {
    override fun usesTrakt(): Boolean = false

    override fun toString(): String = "ContinueWatching"
}
