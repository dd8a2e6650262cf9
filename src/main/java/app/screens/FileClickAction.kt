/*
 * Click handler for one cloud file row, with two modes picked by dataLoader. Mode 0 opens folders
 * and plays video files, passing a FocusOrPlayAction in its play mode built from the two untyped
 * fields. Mode 1 only plays videos, passing an ActionHandler built from those fields. Other kinds
 * of item do nothing, and both modes return Unit.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import app.media.match.TitleMatcher
import app.model.CloudItem
import app.ui.callbacks.ActionHandler
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.util.Locale

internal class FileClickAction(
    private val file: CloudItem,
    private val onCustomPress: CloudManagerViewModel,
    private val talkBackClassName: Any?,
    private val viewModel: Any?,
    private val dataLoader: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (dataLoader) {
            0 -> {
                // Lowercasing with Locale.ROOT keeps the match independent of the device locale;
                // mode 1 reaches the same result with ignoreCase.
                if (file.kind.lowercase(Locale.ROOT) == "folder") {
                    onCustomPress.openFolder(file)
                } else if (TitleMatcher.isVideoFile(file.name)) {
                    onCustomPress.playFile(
                        file,
                        FocusOrPlayAction(
                            talkBackClassName,
                            viewModel,
                            file,
                            1
                        )
                    )
                }
                Unit
            }
            else -> {
                if (!file.kind.equals(
                        "folder",
                        ignoreCase = true
                    ) && TitleMatcher.isVideoFile(file.name)
                ) {
                    // These casts throw ClassCastException unless mode 1 is built with a
                    // LazyItemScope and a Context, which is what the long-click path in
                    // FileListItemContent passes.
                    val handler = ActionHandler(
                        talkBackClassName as LazyItemScope,
                        viewModel as Context
                    )
                    onCustomPress.playFile(file, handler)
                }
                Unit
            }
        }
    }
}
