/*
 * Builds the rows of a lazy list. invoke receives a LazyListScope and adds one item per section,
 * wrapping a newly built content object in composableLambdaInstance with its own fixed key. The
 * constructor values are only handed on to those objects: progress goes to several of them, and
 * showBadge and onPrimaryAction each go to two. Ten items are always added, and an eleventh,
 * ConnectedAppsItem, only when showExtras is false. The last item reuses
 * ComposableLambdaCache.snackbarContent instead of building a new object.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.request.ImageRequest

@Suppress("UNCHECKED_CAST")
class LazyListContent(
    val showExtras: Boolean,
    val onBack: () -> Unit,
    val posterRequest: ImageRequest,
    val backdropRequest: ImageRequest,
    val title: String,
    val showBadge: Boolean,
    val subtitle: String,
    val description: String,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val label: String,
    val progress: State<Any>,
    val expandedState: MutableState<Any>,
    val selectedState: MutableState<Any>,
    val menuState: MutableState<Any>,
    val sortState: MutableState<Any>,
    val isTv: Boolean,
    val appContext: Context,
    val castState: MutableState<Any>,
    val subtitleState: MutableState<Any>,
    val audioState: MutableState<Any>,
    val loadingState: MutableState<Any>,
    val errorState: MutableState<Any>,
    val visibleState: MutableState<Any>,
    val focusState: MutableState<Any>,
    val scrollState: MutableState<Any>,
    val dialogState: MutableState<Any>,
    val rowIndex: MutableIntState,
    val columnIndex: MutableIntState,
    val pageIndex: MutableIntState,
    val onRetry: () -> Unit,
) : (Any?) -> Any {
    /**
     * Any argument that is not a LazyListScope throws a ClassCastException; otherwise it adds the
     * items and returns Unit.
     */
    override operator fun invoke(p1: Any?): Any {
        val scope = p1 as LazyListScope
        // Every item passes key = null, so the list identifies items by position, and the order of
        // these calls is the order on screen.
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                2041684800,
                true,
                MobileContentLambda(
                    onBack,
                    posterRequest,
                    backdropRequest,
                    0,
                ),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                -1151122441,
                true,
                ScreenContentLambda3(
                    title,
                    showBadge,
                    subtitle,
                    description,
                    onPrimaryAction,
                    onSecondaryAction,
                ),
            ),
        )
        // Receives the same showBadge and onPrimaryAction as the item above, plus progress and
        // three mutable states.
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1687431800,
                true,
                AddOnsSettingsItem(
                    label,
                    showBadge,
                    onPrimaryAction,
                    progress,
                    expandedState,
                    selectedState,
                    menuState,
                ),
            ),
        )
        // SettingsSectionItem is used four times with the same progress state, told apart only by
        // its second argument, 0 to 3.
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                231018745,
                true,
                SettingsSectionItem(progress, 0),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                -1225394310,
                true,
                ScreenContentLambda4(progress, sortState, 0),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1613159931,
                true,
                SettingsSectionItem(progress, 1),
            ),
        )
        // Because keys are positional, toggling showExtras moves the four items after this one by
        // one index. For example, the section with argument 2 moves from index 6 to index 7 when
        // ConnectedAppsItem is added.
        if (!showExtras) {
            scope.item(
                key = null,
                contentType = null,
                content = composableLambdaInstance(
                    1036900379,
                    true,
                    ConnectedAppsItem(
                        isTv,
                        appContext,
                        castState,
                        subtitleState,
                        audioState,
                        loadingState,
                        errorState,
                        visibleState,
                        focusState,
                        scrollState,
                        dialogState,
                        rowIndex,
                        columnIndex,
                        pageIndex,
                    ),
                ),
            )
        }
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                156746876,
                true,
                SettingsSectionItem(progress, 2),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                -1299666179,
                true,
                SettingsSectionItem(progress, 3),
            ),
        )
        scope.item(
            key = null,
            contentType = null,
            content = composableLambdaInstance(
                1538888062,
                true,
                RetryContentLambda(onRetry, 1),
            ),
        )
        // Unlike every item above, this one reuses a single shared content object instead of
        // building a new one on each invoke.
        scope.item(
            key = null,
            contentType = null,
            content = ComposableLambdaCache.snackbarContent,
        )
        return Unit
    }
}
