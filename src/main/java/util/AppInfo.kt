package util

import app.json.MathUtils

/**
 * The app's user agent ("RalvoNia/<version>"), null until the application context is set
 * (see MathUtils.appContext).
 */
object AppInfo {
    @JvmStatic
    val userAgent: String?
        get() = MathUtils.userAgent
}
