package app.screens

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color

class GeometryConverter(val intern: Int) : (Any?) -> Any? {

    companion object {
        /**
         * offsetToRect takes the unpacking branch, and rectToOffset the packing branch.
         */
        @JvmField
        val offsetToRect = GeometryConverter(intern = 0)

        @JvmField
        val rectToOffset = GeometryConverter(intern = 1)
    }

    // intern 0 unpacks the packed value into a four-component vector; any other value packs it back.
    override fun invoke(input: Any?): Any? {
        when (intern) {
            0 -> {
                // Any input that is not a Color throws ClassCastException.
                val value: Color = input as Color
                return AnimationVector4D(
                    value.alpha,
                    value.red,
                    value.green,
                    value.blue
                )
            }
            else -> {
                val animationVector4 = input as AnimationVector4D
                // The fields go in as v2, v3, v4, v1; this order must match how the unpacking branch
                // fills the vector, or round trips reorder components.
                return Color(
                    animationVector4.v2,
                    animationVector4.v3,
                    animationVector4.v4,
                    animationVector4.v1
                )
            }
        }
    }
}
