/*
 * A Coil transformation that softens a bitmap by shrinking it to percent of its size and
 * stretching it back; cacheKey includes percent so each strength is cached separately.
 */
package app.screens

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max

class AvatarSoftenTransform(private val percent: Int) : Transformation {
    override val cacheKey: String = "avatar-soften:$percent"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val width = input.width
        val height = input.height
        // Images under 8 pixels on a side, and percent of 100 or more, come back unchanged.
        if (width < 8 || height < 8 || percent >= 100) return input

        // Downscale and scale back up to soften the image
        val smallWidth = max(1, width * percent / 100)
        // max keeps each side at least 1, so percent 0 or below gives a 1x1 intermediate; a
        // 200x100 input at percent 10 shrinks to 20x10.
        val smallHeight = max(1, height * percent / 100)
        val reduced = Bitmap.createScaledBitmap(input, smallWidth, smallHeight, true)
        val softened = Bitmap.createScaledBitmap(reduced, width, height, true)
        // The intermediate is recycled only when it is a separate bitmap from both input and
        // result, since createScaledBitmap can hand back its source.
        if (reduced != softened && reduced != input) {
            reduced.recycle()
        }
        return softened
    }
}
