/*
 * Asks MathUtils to warm its cache for a settings target, with progress shown.
 */
package app.autoplay

import android.content.Context
import app.home.SettingsState
import app.json.MathUtils

private suspend fun cacheWarmup(context: Context, target: SettingsState) {
    MathUtils.warmCache(context, target, showProgress = true)
}
