package app.home

import android.content.Context
import app.json.ComposeJsonHelpers

@Volatile
var isTelevisionCache: Boolean? = null

fun isTelevision(context: Context): Boolean {
    // The detected value is cached for the process; concurrent first calls may each run
    // ComposeJsonHelpers.isTelevision, and the last write is kept.
    isTelevisionCache?.let { return it }
    val result = ComposeJsonHelpers.isTelevision(context)
    isTelevisionCache = result
    return result
}
