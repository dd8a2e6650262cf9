/*
 * Item lambda for an itemsIndexed list of cloud files. For each index it reads the CloudItem,
 * builds a focus modifier, remembers a click action and a long-click action, and renders
 * CloudFileRow. Only the row whose index equals onCustomPress gets the application requester and a
 * remembered left-focus rule. The click and long-click actions are FileClickAction in modes 0 and
 * 1, kept in composer slots and rebuilt only when their key inputs change. The loading spinner
 * follows loadingFileId in the shared overrideScreenSize state.
 */
package app.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.model.CloudItem
import com.ralvonia.tv.screens.CloudManagerViewModel

internal class FileListItemContent(
    private val callbacksMock: List<CloudItem>,
    private val onCustomPress: Int,
    private val application: FocusRequester,
    private val viewModel: List<CloudItem>,
    private val dataLoader: List<CloudItem>,
    private val name: CloudManagerViewModel,
    private val activity: (String, String, String) -> Unit,
    private val composeRule: CloudProvider,
    private val defaultSource: Context,
    private val productFlavor: FocusRequester,
    private val waitForActivity: FocusRequester,
    private val overrideScreenSize: State<CloudManagerUiState>
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // Arguments come in the itemsIndexed item shape (scope, index, composer, changed flags);
        // any other shape makes these casts throw.
        val item = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // Dirty bits: item scope in bits 1-3, index in bits 4-6.
        var dirty = changed
        // When the caller gave no info for the scope (mask 6 clear), the composer is asked: 4
        // marks it changed, 2 marks it the same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(item)) 4 else 2) or changed
        }
        // The index gets the same treatment in mask 0x30: 32 means changed, 16 means the same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The item is skipped only when the masked bits equal 146, meaning bits 1, 4 and 7 are set
        // and bit 0 is clear. With changed = 0 and nothing new, dirty is 2 or 16 = 18, and 18 and
        // 0x93 = 18, so the item still runs.
        if (!composer.shouldExecute(
                (dirty and 0x93) != 146,
                dirty and 1
            )
        ) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // Throws IndexOutOfBoundsException if index is outside callbacksMock.
            val cloudItem = callbacksMock[index]
            // Each startReplaceGroup must be matched by an endReplaceGroup in this order, because
            // remembered values are found by their position inside each group. This group closes
            // after CloudFileRow.
            composer.startReplaceGroup(421139659)
            // A negative onCustomPress means no row is focused; for example, onCustomPress = 3
            // targets only the row at index 3.
            val shouldBeFocused = index == onCustomPress && onCustomPress >= 0
            var focusModifier: Modifier = Modifier
            // This is taken from the plain Modifier before focusProperties is added, so the chain
            // below yields focusRequester followed by focusProperties, with neither added twice.
            val requesterModifier =
                if (shouldBeFocused) {
                    focusModifier.focusRequester(application)
                } else {
                    focusModifier
                }
            composer.startReplaceGroup(1953267748)
            if (shouldBeFocused) {
                composer.startReplaceGroup(1953270599)
                // Only the viewModel list instance is a key. productFlavor and waitForActivity are
                // read only when the lambda is built or rebuilt.
                val listChanged = composer.changedInstance(viewModel)
                var focusAction = composer.rememberedValue()
                if (listChanged || focusAction == Composer.Companion.Empty) {
                    // In mode 0 this sets the left neighbour to productFlavor when viewModel is
                    // non-empty, and to waitForActivity otherwise.
                    focusAction = FocusOrPlayAction(
                        viewModel,
                        productFlavor,
                        waitForActivity,
                        0
                    )
                    composer.updateRememberedValue(focusAction)
                }
                val properties = focusAction as FocusProperties.() -> Unit
                composer.endReplaceGroup()
                focusModifier = focusModifier.focusProperties(properties)
            }
            composer.endReplaceGroup()
            val contentDet = requesterModifier.then(focusModifier)
            // Reading .value during composition makes this item recompose when the state changes;
            // a row shows loading only when its id matches.
            val savedEntryState = overrideScreenSize.value.loadingFileId == cloudItem.id
            // True for every row except the last of dataLoader. For example, 5 entries give true
            // for indexes 0 to 3, and an empty list has lastIndex -1.
            val isNotLast = index < dataLoader.lastIndex
            composer.startReplaceGroup(1953300618)
            val changedInstance = composer.changedInstance(cloudItem)
            // The click action is rebuilt when the item, the view model, the play callback or the
            // provider changes; the callback and provider are later passed into FocusOrPlayAction
            // for playback.
            val updateRemembered =
                changedInstance or composer.changedInstance(name) or
                        composer.changed(activity) or composer.changed(composeRule)
            var clickAction = composer.rememberedValue()
            if (updateRemembered || clickAction == Composer.Companion.Empty) {
                clickAction =
                    FileClickAction(
                        cloudItem,
                        name,
                        activity,
                        composeRule,
                        0
                    )
                composer.updateRememberedValue(clickAction)
            }
            val onClick = clickAction as () -> Any?
            composer.endReplaceGroup()
            composer.startReplaceGroup(1953320898)
            // The long-click keys also include the item scope. If the scope bits are 4 (changed),
            // then 4 xor 6 = 2 fails the first test but equals-4 rebuilds. If they are 2 (same), 2
            // xor 6 = 4 is not above 4, so neither test holds. Other bit values ask
            // composer.changed(item).
            val longClickChanged = composer
                .changedInstance(cloudItem) or
                    composer.changedInstance(name) or
                    (((dirty and 14) xor 6) > 4 &&
                            composer.changed(item)
                            || (dirty and 6) == 4) or
                    composer.changedInstance(defaultSource)

            var longClickAction = composer.rememberedValue()
            if (longClickChanged || longClickAction == Composer.Companion.Empty) {
                val fileClickAction =
                    FileClickAction(
                        cloudItem,
                        name,
                        item,
                        defaultSource,
                        1
                    )
                composer.updateRememberedValue(fileClickAction)
                longClickAction = fileClickAction
            }
            val onLongClick = longClickAction as () -> Any?
            composer.endReplaceGroup()
            CloudFileRow(
                modifier = contentDet,
                file = cloudItem,
                isLoading = savedEntryState,
                hasBackFocus = isNotLast,
                onClick = onClick,
                onLongClick = onLongClick,
                composer = composer,
                changed = 0
            )
            // Closes the group opened just before the focus logic.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
