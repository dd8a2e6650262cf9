/*
 * Forwards each MotionEvent to the owner's onTouchEvent and returns Unit; every kind does the
 * same.
 */
package app.ui.callbacks

import android.view.MotionEvent

class TouchEventForwarder(
	val owner: TraktClient,
	val kind: Int
) : (Any?) -> Any? {

	override fun invoke(input: Any?): Any? = run {
		when (kind) {
			0 -> owner.onTouchEvent.invoke(input as MotionEvent)
			else -> owner.onTouchEvent.invoke(input as MotionEvent)
		}
		Unit
	}
}
