package app.screens

/**
 * A catalog that could not be resolved to a source. It loads nothing; [message] is what the
 * browse screen shows instead.
 */
data class UnknownResult(val message: String) : ListSource() {
    override fun usesTrakt(): Boolean = false
}
