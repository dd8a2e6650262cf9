/*
 * Applies the fixed value string to an argument chosen by kind. Depending on kind, it returns a
 * copy of a settings object with one field replaced, writes semantics properties on a receiver, or
 * builds a string. The argument must have the type that the kind casts it to, otherwise the cast
 * throws.
 */
package app.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import app.home.SettingsCore
import app.home.VideoPlayerSettings
import java.util.Locale

/** One-argument lambdas that apply a fixed string; [kind] selects the lambda. */
class ValueSetter(
    val value: String,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(row: Any?): Any? = when (kind) {
        0 -> {
            // The cast only checks that row is an Int; the result is always value, whatever row
            // holds.
            row as Int
            value
        }
        1 -> {
            val s = row as SettingsCore
            s.copy(secondaryText = value)
        }
        2 -> {
            // The semantics kinds change the receiver in place and return Unit rather than a new
            // object.
            val receiver = row as SemanticsPropertyReceiver
            receiver.paneTitle = value
            Unit
        }
        3 -> {
            val receiver = row as SemanticsPropertyReceiver
            receiver.contentDescription = value
            // Kind 3 and any kind not listed mark the node as an image and use value as its
            // content description.
            receiver.role = Role.Image
            Unit
        }
        4 -> {
            val receiver = row as SemanticsPropertyReceiver
            receiver.testTag = value
            Unit
        }
        5 -> {
            val s = row as VideoPlayerSettings
            s.copy(secondarySubtitleLanguage = value)
        }
        6 -> {
            val s = row as VideoPlayerSettings
            s.copy(secondaryAudioLanguage = value)
        }
        7 -> {
            val s = row as VideoPlayerSettings
            s.copy(subtitleLanguage = value)
        }
        8 -> {
            val s = row as VideoPlayerSettings
            s.copy(audioLanguage = value)
        }
        9 -> {
            val s = row as VideoPlayerSettings
            s.copy(primarySelection = value)
        }
        10 -> {
            val s = row as VideoPlayerSettings
            s.copy(secondarySelection = value)
        }
        11 -> {
            val s = row as SettingsCore
            s.copy(secondaryText = value)
        }
        12 -> {
            val s = row as SettingsCore
            s.copy(primaryText = value)
        }
        // Needs a match with at least three group values, otherwise the index fails. Example:
        // value "clip" with group 2 equal to "MP4" gives "clip.mp4".
        13 -> value + "." + (row as MatchResult).groupValues[2].lowercase(Locale.ROOT)
        else -> {
            val receiver = row as SemanticsPropertyReceiver
            receiver.contentDescription = value
            receiver.role = Role.Image
            Unit
        }
    }
}
