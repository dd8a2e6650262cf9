/*
 * Acts as a one-argument callback whose behaviour is picked by kind, with target as the object
 * each branch casts to. The branches set an intercept flag, push transform values into an attached
 * graph, resume a continuation, open an external video chooser, read from a provider set, or turn
 * a confirm key press into an update check. Kind and target must match, or the casts throw.
 */
package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.collections.ProviderSet
import app.ui.graphics.FloatHolder
import app.ui.keys.KeyHelper
import app.ui.keys.KeyHolder
import app.ui.layout.Graph
import app.ui.layout.requireOwner
import app.ui.ItemScope
import app.ui.toast.ToastKind
import app.toast.ToastManager
import com.ralvonia.tv.updater.UpdateViewModel
import kotlinx.coroutines.CancellableContinuation

class ActionHandler private constructor(
	val kind: Int,
	var target: Any?
) : (Any?) -> Any? {
	/**
	 * With a null target, the kind 0 branch does nothing because of the safe call.
	 */
	constructor() : this(0, null)

	constructor(target: Any?, kind: Int) : this(kind, target)

	/**
	 * Ignores itemScope and always builds the video handler, kind 3, on the given Context.
	 */
	constructor(
		itemScope: ItemScope,
		fileExplorer: Context
	) : this(3, fileExplorer)

	override fun invoke(input: Any?): Any? = if (kind == 0) {
		val value = input as Boolean
		(target as TraktClient?)?.disallowIntercept = value
		Unit
	} else if (kind == 1) {
		val values = (input as FloatHolder).values
		val state = target as Graph

		// The transform is applied only while the graph is attached.
		if (state.isAttached()) requireOwner(state).updateTransform(state, values)
		Unit
	} else if (kind == 2) {
		@Suppress("UNCHECKED_CAST")
		(target as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
		Unit
	} else if (kind == 3) {
		val url = input as String
		val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		val context = target as Context
		// Any failure from startActivity becomes a warning toast instead of propagating.
		// ActivityNotFoundException gets its own message.
		val result = try {
			context.startActivity(Intent.createChooser(video, "Open with"))
			Result.success(Unit)
		} catch (e: Throwable) {
			Result.failure(e)
		}
		val e = result.exceptionOrNull()

		if (e != null) {
			val message =
				if (e is ActivityNotFoundException) "No external video player found" else "Unable to open external player"

			ToastManager.show(message, ToastKind.Warning, 10)
		}
		Unit
	} else if (kind == 4) {
		(target as ProviderSet).get((input as Number).toInt())
		null
	} else {
		// Every kind above 4 lands here. It returns true only when an update check was started,
		// and false otherwise.
		val holder = input as KeyHolder

		// Only a fresh key-down of a confirm key (centre, enter, numpad enter) triggers the update check.
		when (KeyHelper.type(holder.event)) {
			2 -> when (holder.event.repeatCount) {
				0 -> when (holder.event.keyCode) {
					66, 23, 160 -> (target as UpdateViewModel).checkForUpdates(true, true).let { true }
					else -> false
				}

				else -> false
			}

			else -> false
		}
	}
}
