package app.textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Text draw style span.
 *
 * This span carries the drawing style (fill or stroke) into the text paint.
 */
class DrawStyleSpan(val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * Applies stroke or fill settings to the text paint.
     */
    override fun updateDrawState(paint: TextPaint?) {
        // A null paint leaves nothing to style, so return before touching it.
        paint ?: return
        when (drawStyle) {
            Fill -> {
                paint.style = Paint.Style.FILL
            }
            is Stroke -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = drawStyle.width
                paint.strokeMiter = drawStyle.miter
                // Any join other than Round or Bevel, including Miter, falls through to MITER.
                paint.strokeJoin = when (drawStyle.join) {
                    StrokeJoin.Round -> Paint.Join.ROUND
                    StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                // Any cap other than Round or Square, including Butt, falls through to BUTT.
                paint.strokeCap = when (drawStyle.cap) {
                    StrokeCap.Round -> Paint.Cap.ROUND
                    StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // The Stroke's own path effect is applied; a Stroke without one clears any path
                // effect already on the paint.
                paint.pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()
            }
        }
    }
}
