/*
 * Runs as a restartable coroutine body that produces a Color and writes it into resultState. A
 * null savedState uses ImageDefaults.defaultColor without suspending. Otherwise
 * ImageDefaults.loadImage runs with this object as its continuation, and the value arrives either
 * at once or when the coroutine resumes.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.imageload.ImageDefaults
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class ImageSizeLoader(
    val savedState: String?,
    val context: Context,
    val resultState: MutableState<Any>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), (Any?, Any?) -> Any? {
    /**
     * Holds the target state across the suspension, because the locals of invokeSuspend are lost
     * when it returns the suspended marker.
     */
    var `L$0`: MutableState<Any>? = null
    /**
     * 0 means not started and 1 means waiting for loadImage; any other value throws.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ImageSizeLoader(savedState, context, resultState, completion as Continuation<Any?>)

    /**
     * Every call builds a fresh instance through create, so label and L$0 are not carried over
     * from an earlier run.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as ImageSizeLoader).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val targetState: MutableState<Any>
        val bitmap: Color
        when (label) {
            0 -> {
                targetState = resultState
                val bitmapPath = savedState
                if (bitmapPath == null) {
                    bitmap = ImageDefaults.defaultColor
                } else {
                    // Both fields are set before the call, because loadImage may resume this
                    // continuation, which re-enters invokeSuspend at label 1.
                    `L$0` = targetState
                    label = 1
                    val decodedBitmap = ImageDefaults.loadImage(
                        context,
                        bitmapPath,
                        this,
                    )
                    if (decodedBitmap === suspended) {
                        return suspended
                    }
                    bitmap = decodedBitmap as Color
                }
            }
            1 -> {
                targetState = this.`L$0` as MutableState<Any>
                bitmap = result as Color
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        @Suppress("UNUSED_VARIABLE")
        val spacing = DetailsSpacing
        targetState.value = bitmap
        return Unit
    }
}
