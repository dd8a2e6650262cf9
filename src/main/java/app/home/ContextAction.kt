package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import coil.disk.DiskCache
import coil.memory.MemoryCache

/**
 * Runs the action selected by kind. Kinds 7 and above return an image cache, and every
 * other kind returns Unit. Kinds 7 and 8 are Coil's default cache builders (ImageLoader.Builder's
 * memory and disk cache lambdas), which R8 merged into this group; the app builds neither kind.
 */
class ContextAction(
    private val context: Context,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Open the first settings screen that can be started
                listOf(
                    Intent(Settings.ACTION_WIFI_SETTINGS),
                    Intent(Settings.ACTION_WIRELESS_SETTINGS),
                    Intent(Settings.ACTION_SETTINGS),
                ).forEach { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // startActivity throws when nothing handles the intent. The first success
                    // returns from invoke, so later fallbacks are skipped.
                    runCatching { context.startActivity(intent) }
                        .onSuccess { return Unit }
                }
            }

            // Does nothing unless the context is an Activity.
            1 -> {
                (context as? Activity)?.finishAffinity()
            }

            2 -> {
                (context as? Activity)?.let { ActivityActions.handle(it) }
            }

            3 -> {
                (context as? Activity)?.let { ActivityActions.handle(it) }
            }

            4 -> {
                (context as? Activity)?.let { ActivityActions.handle(it) }
            }

            5 -> {
                (context as? Activity)?.finishAffinity()
            }

            6 -> {
                (context as? Activity)?.let { ActivityActions.handle(it) }
            }

            7 -> return MemoryCache.Builder(context).build()

            else -> return DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build()
        }
        return Unit
    }
}
