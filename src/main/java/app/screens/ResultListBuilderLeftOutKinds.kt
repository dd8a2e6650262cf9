/*
 * Runs one animation frame for the frame time passed to invoke. The constructor stores the scope
 * Ref, initial value, animation, velocity, state, duration scale and block, and invoke casts each
 * back to its type. Those values, with the frame time, go to q.l, and the result goes on to
 * q.e_2.l. The value q.l returns is then stored in the Ref, so whoever holds that Ref sees the
 * newest scope after each frame.
 */
package app.screens

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import kotlin.jvm.internal.Ref

// Mode 1 of ResultListBuilder (ResultListBuilder.kt), a copy of Compose's animation frame
// (doAnimationFrameWithScale over an internal AnimationScope constructor): nothing here constructs it,
// and its calls (V.N_2, q.l, q.e_2.l) are library internals. Out of the build.
internal class ResultListBuilderLeftOutKinds {
    constructor(
        scopeRef: Ref.ObjectRef<Any?>,
        initialValue: Any?,
        animation: Animation<*, *>,
        initialVelocity: AnimationVector,
        state: AnimationState<*, *>,
        durationScale: Float,
        block: (Any?) -> Unit
    ) {
        mode = 1
        itemsOrScopeRef = scopeRef
        listStateOrInitialValue = initialValue
        focusOrAnimation = animation
        focusOrVelocity = initialVelocity
        callbackOrState = state
        spacingOrDurationScale = durationScale
        onSelectOrBlock = block
    }


    fun invoke(p1: Any?) {
        // The only branch is else, so invoke runs the frame body whatever mode holds.
        when (mode) {
            else -> {
                // p1 must be a boxed Long; any other argument throws ClassCastException before any
                // frame work happens.
                val frameTimeNanos = p1 as Long
                val animation = focusOrAnimation as Animation<*, *>
                val typeConverter = animation.typeConverter
                val targetValue = animation.targetValue
                val state = callbackOrState as AnimationState<*, *>
                val onCancel = V.N_2(state, 2)
                val animationScope = q.l(
                    listStateOrInitialValue,
                    typeConverter,
                    focusOrVelocity as AnimationVector,
                    frameTimeNanos,
                    targetValue,
                    frameTimeNanos,
                    onCancel
                )
                // The scope goes into the shared Ref only after q.e_2.l returns.
                q.e_2.l(animationScope, frameTimeNanos, spacingOrDurationScale, animation, state, onSelectOrBlock)
                (itemsOrScopeRef as Ref.ObjectRef<Any?>).element = animationScope
            }
        }
    }
}
