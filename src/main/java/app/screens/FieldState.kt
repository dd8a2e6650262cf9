/*
 * Mutable holder pairing a current string with a pending flag and a cursor. It also has a values
 * array seeded as [current, null], two null-initialised Compose states and an alpha animation
 * starting at 1.
 */
package app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class FieldState(current: String) {
    var current: String = current
    var pending: Boolean = false
    var cursor: Int = 0
    val values: Array<String?> = arrayOf(current, null)
    val states: Array<MutableState<Any?>> = Array(2) { mutableStateOf(null) }
    val alpha: Animatable<Float, AnimationVector1D> = Animatable(1f)
}
