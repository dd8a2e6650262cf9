package app.imageload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The image colour defaults for the Kotlin callers (ImageDefaults.java is the shrunk build's shape of the
 * same object, with Color unboxed to long, and stays out): the placeholder colour, and an image's colour
 * for hero gradients and backdrops.
 */
object ImageDefaults {
    val placeholderColor: Color = Color(0xFF101010)

    /** The placeholder for a blank URL, else the image's colour (the placeholder when it does not load). */
    suspend fun placeholderOrLoad(context: Context, url: String?): Color =
        if (url.isNullOrBlank()) placeholderColor else loadImage(context, url, placeholderColor, 0.28f)

    /**
     * The average colour of the image at [url] (decoded at 320x180), taken [fraction] of the way towards
     * black so that text over it stays readable; [fallback] when the image does not load.
     */
    private suspend fun loadImage(context: Context, url: String, fallback: Color, fraction: Float): Color =
        withContext(Dispatchers.Default) {
            val request = ImageRequest.Builder(context).data(url).size(320, 180).allowHardware(false).build()
            val bitmap = ((Coil.imageLoader(context).execute(request) as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
                ?: return@withContext fallback
            lerp(averageColor(bitmap), Color.Black, fraction)
        }

    private fun averageColor(bitmap: Bitmap): Color {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var r = 0L; var g = 0L; var b = 0L
        for (p in pixels) { r += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF }
        val n = pixels.size.coerceAtLeast(1)
        return Color((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }
}
