package app.screens

import androidx.compose.animation.core.AnimationVector4D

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
                // Any input that is not p0.u_2 throws ClassCastException.
                val value: Long = (input as p0.u_2).a_3
                return AnimationVector4D(
                    p0.u_2.e(value),
                    p0.u_2.i(value),
                    p0.u_2.h(value),
                    p0.u_2.f(value)
                )
            }
            else -> {
                val animationVector4 = input as AnimationVector4D
                // The fields go in as b, c, d, a; this order must match how the unpacking branch
                // fills the vector, or round trips reorder components.
                return p0.u_2(
                    p0.D_2.f(
                        animationVector4.b,
                        animationVector4.c,
                        animationVector4.d,
                        animationVector4.a,
                        16
                    )
                )
            }
        }
    }
}
