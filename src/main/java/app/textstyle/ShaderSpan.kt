package app.textstyle

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import app.paint.applyBrush

/**
 * Text shader span.
 *
 * This span builds a shader from the provided [ShaderBrush] and applies it to
 * the text paint during drawing.
 */
class ShaderSpan(
    private val brush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    // Size used to build the shader.
    val color = androidx.compose.runtime.mutableStateOf(Size.Unspecified)
    /**
     * derivedStateOf caches the shader, so it is rebuilt only when the size held in color changes.
     */
    val shader = derivedStateOf { brush.createShader(color.value) }

    /**
     * Applies the alpha and the shader to the text paint.
     */
    override fun updateDrawState(paint: TextPaint) {
        // Alpha is applied before the shader is assigned, so the shader set here is the last value
        // written.
        applyBrush(paint, alpha)
        paint.shader = shader.value
    }
}
