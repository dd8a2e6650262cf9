package app.ui.callbacks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import app.toast.ToastManager
import app.toast.ToastType

/**
 * The program's kind of ActionHandler that the build's places run (moved out of ActionHandler.kt, an R8 group
 * of library callbacks and kinds whose classes are not in the build; that file stays out): kind 3, the cloud
 * manager's "Open with" of a resolved file URL in an external video player.
 */
class ActionHandler private constructor(
	val kind: Int,
	var target: Any?
) : (Any?) -> Any? {
	/**
	 * itemScope is not kept. The handler opens URLs with the given context as kind 3.
	 */
	constructor(
		itemScope: LazyItemScope,
		fileExplorer: Context
	) : this(3, fileExplorer)

	override fun invoke(input: Any?): Any? {
		if (kind == 3) {
			val url = input as String
			val video = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			val context = target as Context
			// Any failure to start the chooser becomes a warning toast instead of propagating. A
			// missing player gets its own message.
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

				ToastManager.show(message, type = ToastType.Warning)
			}
		}
		return Unit
	}
}
