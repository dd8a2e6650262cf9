/*
 * Runs one of three actions on a bound view, chosen by kind. It routes a MotionEvent, detaches the
 * view from its host, or stores a disallow-intercept callback.
 */
package app.ui.callbacks

import android.view.MotionEvent
import app.ui.CatalogStore
import app.ui.platform.AndroidViewHolder
import app.ui.views.ViewHolderBinding

class ViewTouchDispatcher(
	val view: ViewHolderBinding,
	val kind: Int
) : (Any?) -> Any? {

	override fun invoke(input: Any?): Any? = run {
		when (kind) {
			0 -> {
				val event = input as MotionEvent

				// Plain touch actions go through the touch path, everything else is a generic motion event.
				when (event.actionMasked) {
					// Masked actions 0 to 6 are DOWN, UP, MOVE, CANCEL, OUTSIDE, POINTER_DOWN and
					// POINTER_UP.
					0, 1, 2, 3, 4, 5, 6 -> view.dispatchTouchEvent(event)
					else -> view.dispatchGenericMotionEvent(event)
				}
			}

			1 -> {
				val owner = input as CatalogStore
				val hostView: AndroidViewHolder? = if (owner is AndroidViewHolder) owner else null

				if (hostView != null) {
					hostView.androidViewsHandler.removeViewInLayout(view)

					// Removing the view from holderToLayoutNode yields its layout node, which then
					// keys the removal from layoutNodeToHolder, so both maps drop the pair.
					hostView.androidViewsHandler.layoutNodeToHolder.remove(hostView.androidViewsHandler.holderToLayoutNode.remove(view))
					view.importantForAccessibility = 0
				}

				// Child views are removed even when the owner is not an AndroidViewHolder.
				view.removeAllViewsInLayout()
				Unit
			}

			else -> {
				@Suppress("UNCHECKED_CAST")
				view.onDisallowIntercept = input as (Boolean) -> Unit
				Unit
			}
		}
	}
}
