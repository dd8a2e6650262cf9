/*
 * Reads the bytes on the IO dispatcher.
 */
package app.screens

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Чтение SVG профиля из assets по имени. */
suspend fun LoadProfileSvgEffect(context: Context, name: String): Any? =
    withContext(Dispatchers.IO) {
        // Any failure, such as a missing asset, yields null instead of throwing. On success the
        // result is a ByteArray.
        runCatching {
            context.assets.open("profiles/" + name + ".svg").use { it.readBytes() }
        }.getOrNull()
    }
