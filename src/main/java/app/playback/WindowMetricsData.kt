/*
 * Holds window bounds together with a screen density, equal only when both match; the secondary
 * constructor wraps an Android Rect in Bounds.
 */
package app.playback

import android.graphics.Rect
import androidx.window.core.Bounds

class WindowMetricsData(
  val bounds: Bounds,
  val density: Float,
) {
  constructor(bounds: Rect, density: Float) : this(
      Bounds(
          bounds,
      ),
      density,
  )

  override fun equals(other: Any?): Boolean {
    when (this === other) {
      true -> return true
      false -> Unit
    }
    // Comparing javaClass makes null, any other type and any subclass instance unequal.
    when (javaClass != other?.javaClass) {
      true -> return false
      false -> Unit
    }

    other as WindowMetricsData

    when (bounds != other.bounds) {
      true -> return false
      false -> Unit
    }
    when (density != other.density) {
      true -> return false
      false -> Unit
    }
    return true
  }

  override fun hashCode(): Int {
    var result = bounds.hashCode()
    // Combines both hashes with 31 over the same two fields equals compares.
    result = 31 * result + density.hashCode()
    return result
  }

  override fun toString(): String =
      "WindowMetrics(" +
          "_bounds=" +
          bounds +
          ", " +
          "density=" +
          density +
          ")"
}
