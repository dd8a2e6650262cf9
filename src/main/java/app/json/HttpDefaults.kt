package app.json

/**
 * The app's user agent (see MathUtils.userAgent).
 */
object HttpDefaults {
    @JvmStatic
    val userAgent: String?
        get() = MathUtils.userAgent
}
