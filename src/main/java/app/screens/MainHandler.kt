package app.screens

import android.os.Handler
import android.os.Looper

/**
 * Handler on the main looper, for work that background threads (such as the web player's
 * JavaScript bridge) hand over to the main thread.
 */
object MainHandler : Handler(Looper.getMainLooper())
