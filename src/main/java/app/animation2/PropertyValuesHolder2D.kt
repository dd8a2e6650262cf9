/*
 * Holds two property names, path data and an interpolator as a value.
 */
package app.animation2

import app.animation.Interpolator

data class PropertyValuesHolder2D(
    val xPropertyName: String,
    val yPropertyName: String,
    val pathData: List<*>,
    override val interpolator: Interpolator
) : PropertyHolder()
