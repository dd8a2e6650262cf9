/*
 * Emits one avatar tile per id in the section's avatar list inside a flow row. Each tile's click
 * goes to the selection callback, and its focus goes to requesters looked up by id.
 */
package app.screens

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import app.callbacks.IndexedCallbackLambda
import app.home.Section
import androidx.compose.ui.focus.FocusRequester

class ProfileAvatarGridContent(
    val avatarGrid: Section,
    val avatarsById: Map<Int, FocusRequester>,
    val selectedAvatar: Int?,
    val onAvatarSelected: (Int) -> Unit,
    val focusRequester: FocusRequester
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override operator fun invoke(
        flowRowScope: FlowRowScope,
        composer: Composer,
        changed: Int
    ) {
        // Returns early only when the flags mark the inputs unchanged without forcing and the
        // composer allows skipping.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1294821274, changed, -1,
                "com.ralvonia.tv.screens.ProfileAvatarPickerDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ProfileAvatars.kt:342)"
            )
        }
        for (avatarId in avatarGrid.avatarIds) {
            // getValue throws if the map lacks an id from the section, so every listed id needs a
            // requester.
            val avatar: FocusRequester = avatarsById.getValue(avatarId)
            // A null selection marks no tile.
            val isSelected: Boolean = selectedAvatar != null && avatarId == selectedAvatar
            composer.startReplaceGroup(-317871634)
            var invalid: Boolean = composer.changed(onAvatarSelected)
            invalid = composer.changed(avatarId) or invalid
            var onClick: Any? = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = IndexedCallbackLambda(onAvatarSelected, avatarId, 4)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // Neighbours are the requesters for the id minus one and plus one, or null where the
            // map has none; id 7 links to 6 and 8 whatever row they sit in.
            ProfileAvatarsKt.avatarTile(
                avatarId,
                isSelected,
                onClick as () -> Unit,
                avatar,
                avatarsById[avatarId - 1],
                avatarsById[avatarId + 1],
                focusRequester,
                composer,
                1572864
            )
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
