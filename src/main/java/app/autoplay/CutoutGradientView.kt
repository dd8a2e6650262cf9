/*
 * Draws one filled shape: an inner path subtracted from an outer path, both scaled from a 579x647
 * viewport to fit and centred in the view, then filled with a diagonal two-colour gradient. The
 * paths and the shader are rebuilt on every draw, and only the paint persists between draws.
 */
package app.autoplay

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.view.View

internal class CutoutGradientView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        if (width <= 0f || height <= 0f) return

        // Scale the paths from their 579x647 viewport and center them in the view
        val scale = minOf(width / 579f, height / 647f)
        val mappingMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                (width - 579f * scale) / 2f,
                (height - 647f * scale) / 2f
            )
        }

        val cutout = Path().apply {
            addPath(cutoutOuterPath, mappingMatrix)
        }
        val pathToCutout = Path().apply {
            addPath(cutoutInnerPath, mappingMatrix)
        }
        cutout.op(pathToCutout, Path.Op.DIFFERENCE)

        paint.shader = LinearGradient(
            0f, 0f, width, height,
            intArrayOf(0xFFF50A1A.toInt(), 0xFFF50A6D.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
        canvas.drawPath(cutout, paint)
    }
}
