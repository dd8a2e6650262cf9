/*
 * Composes the body of one lazy list or lazy grid item. caseIndex picks one of four bodies, and
 * each reads the item at the given index from primary and uses secondary and tertiary as its extra
 * inputs. Every case runs in the same order: widen the incoming change mask with the index (and,
 * in three cases, the scope), decide whether to run or skip, then compose between trace markers.
 * Click and key handlers built from tertiary are cached in the Composer's slots and rebuilt only
 * when the callback or the item changes. Cases 1 and 4 also emit a layout node by hand, between
 * startReusableNode and endNode.
 */
package app.ui.compose

import app.animation.k2_2
import androidx.compose.material3.Typography
import a0.y2_2
import android.content.Context
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Composable
import androidx.compose.ui.materialize
import kotlinx.coroutines.CoroutineScope
import app.autoplay.GenericPickerOption
import app.player.KeyToggleHandler
import app.home.AppStateHolder
import app.home.AuthActions
import app.home.AuthUiState
import app.home.ContextAction
import app.home.DetailsResumeInfo
import app.home.CatalogStore
import app.home.HomeCollectionCategory
import app.home.findMatchingItem
import app.home.parseProgressState
import app.home.NavigationAction
import app.home.NavigationEffect
import app.home.SettingsState
import app.home.StartupProfilePrefs
import app.json.MediaUtils
import app.screens.AppConstants
import app.screens.MoreEpisodesScreen
import app.screens.OpenCardUi
import app.screens.Subscription
import app.screens.VideoDetailsUiState
import app.ui2.KeyEventLambda
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import org.json.JSONObject
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.NavHostController

/**
 * The item-content lambda bodies R8 merged into NavHostLambda's group: 0 a picker option row, 1 a
 * poster grid cell, 4 a tab pill, any other a collection row label. No screen of the program builds
 * them (the nav host uses only NavHostLambda's route cases), so they stay apart from the routes.
 */
class NavHostItemLambda(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Every case takes its arguments in this order: arg1 scope, arg2 item index, arg3 Composer,
     * arg4 change mask. The last case does not read arg1. A primary, secondary or tertiary of
     * the wrong type throws ClassCastException at its cast.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        // Only 0, 1 and 4 have their own bodies. Any other value, such as 2, 3 or -1, falls to the
        // collection label case at the end.
        return when (caseIndex) {
            0 -> {
                val scope = arg1 as LazyItemScope
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val changed = (arg4 as Number).toInt()

                // Each parameter has a bit pair in the mask. When the caller leaves the scope's
                // pair (mask 6) at zero, the Composer is asked instead, and the answer is recorded
                // as 4 for changed or 2 for unchanged.
                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(scope)) 4 else 2)
                }
                // The index has the same kind of pair at mask 48, recorded as 32 or 16. Example:
                // with changed = 0 and neither scope nor index differing, flags ends up as 2 | 16
                // = 18.
                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.changed(index)) 32 else 16)
                }

                // 147 keeps bits 0, 1, 4 and 7, and 146 is bits 1, 4 and 7. So the first argument
                // is false only when scope and index are both known unchanged, bit 7 is set and
                // bit 0 is clear. With flags = 18, bit 7 is missing and the body runs. Bit 0 is
                // passed on as the second argument.
                if (composer.shouldExecute((flags and 147) != 146, flags and 1)) {
                    // Trace events are emitted only while tracing is on. Each start is matched by
                    // the traceEventEnd at the end of the case, so the two must stay paired.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            802480018,
                            flags,
                            -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                        )
                    }

                    // The index must lie inside primary, or get throws IndexOutOfBoundsException.
                    val option = (primary as List<GenericPickerOption>)[index]
                    // Every startReplaceGroup key must be closed by its own endReplaceGroup in
                    // reverse order. Here the inner group at 207 closes at 216 and this one closes
                    // at 218.
                    composer.startReplaceGroup(-279047336)
                    val title = option.title
                    val selectedValue = secondary as String
                    // The match ignores case, so an option value "HD" is marked selected when
                    // secondary is "hd".
                    val isSelected = option.value.equals(selectedValue, ignoreCase = true)
                    composer.startReplaceGroup(-2087204061)
                    val onSelect = tertiary as Function1<*, *>
                    // Kotlin's or on Booleans evaluates both sides, so both changed checks run on
                    // every pass. Each check reads a slot, which keeps the slot layout the same
                    // from one composition to the next.
                    val selectionChanged = composer.changed(onSelect) or composer.changed(option)
                    var rememberedClick = composer.rememberedValue()
                    // Composer.Empty marks the first composition of this slot. The click object is
                    // built then, and rebuilt only when the callback or the option changes.
                    // Otherwise the cached instance is reused.
                    if (selectionChanged || rememberedClick === Composer.Empty) {
                        rememberedClick = PlayerActionLambda(3, onSelect, option)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<*>
                    composer.endReplaceGroup()
                    android.support.v4.media.session.b_2.h(title, option.subtitle, isSelected, onClick, composer, 0)
                    composer.endReplaceGroup()

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            1 -> {
                val scope = arg1 as LazyGridItemScope
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val changed = (arg4 as Number).toInt()

                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(scope)) 4 else 2)
                }
                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.changed(index)) 32 else 16)
                }

                if (composer.shouldExecute((flags and 147) != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1942245546,
                            flags,
                            -1,
                            "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:576)",
                        )
                    }

                    // The grid item is looked up by index, just as in case 0. The click cache
                    // below depends on this item's instance.
                    val item = (primary as List<HomeMetaItem>)[index]
                    composer.startReplaceGroup(2058460663)
                    // The cell's box fills the full cell width, and the poster is composed inside
                    // it as the box's only child.
                    val boxModifier = Modifier.fillMaxWidth(1.0f)
                    val measurePolicy = B.t_2.d(Alignment.Center, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(boxModifier)
                    val nodeFactory = I0.g_2.b
                    // Emitting a node needs an applier. Without one, invalidApplier is called
                    // before any node work starts.
                    if (composer.applier == null) {
                        ComposablesKt_2.invalidApplier()
                    }
                    // On first insertion a new node is created from the factory. On later passes
                    // the existing node is reused, and the updater calls below refresh its
                    // properties.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The updater writes the measure policy, the composition locals, the composite
                    // key hash and the materialized modifier into the node. The key hash goes
                    // through init rather than set.
                    val updater = Updater<Any>(composer)
                    updater.set(measurePolicy, I0.g_2.f)
                    updater.set(localMap, I0.g_2.e)
                    updater.init(keyHash, I0.g_2.g)
                    updater.reconcile(I0.g_2.h)
                    updater.set(materializedModifier, I0.g_2.d)
                    composer.startReplaceGroup(1237584974)
                    val onItemClick = tertiary as Function1<*, *>
                    // The callback is compared with changed, but the item is compared with
                    // changedInstance. Both always run, because or does not short-circuit.
                    val clickChanged = composer.changed(onItemClick) or composer.changedInstance(item)
                    var rememberedClick = composer.rememberedValue()
                    if (clickChanged || rememberedClick === Composer.Empty) {
                        rememberedClick = ItemClickAction(onItemClick, item, 0)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<*>
                    composer.endReplaceGroup()
                    // secondary must be a CatalogPosterDp and tertiary a one-argument function, or
                    // the casts here and at 277 throw ClassCastException.
                    mobileViewMorePoster(secondary as CatalogPosterDp, item, onClick as () -> Unit, composer, 0)
                    // endNode must close the node opened at 264 before the replace group from 254
                    // is closed.
                    composer.endNode()
                    composer.endReplaceGroup()

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val scope = arg1 as LazyItemScope
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                val changed = (arg4 as Number).toInt()

                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(scope)) 4 else 2)
                }
                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.changed(index)) 32 else 16)
                }

                if (composer.shouldExecute((flags and 147) != 146, flags and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2039820996,
                            flags,
                            -1,
                            "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                        )
                    }

                    // Each pill shows one string from primary, and that label is also the value
                    // handed to the select callback.
                    val tabLabel = (primary as List<String>)[index]
                    composer.startReplaceGroup(-2137502372)
                    composer.startReplaceGroup(485235686)
                    // The focus flag is remembered without keys, so it starts false once and then
                    // keeps its value for this slot across recompositions.
                    var rememberedFocusState = composer.rememberedValue()
                    if (rememberedFocusState === Composer.Empty) {
                        rememberedFocusState = mutableStateOf(false)
                        composer.updateRememberedValue(rememberedFocusState)
                    }
                    val isFocused = rememberedFocusState as MutableState<Boolean>
                    composer.endReplaceGroup()

                    // Pills share a 12 dp rounded shape, are at most 170 dp wide and at least 26
                    // dp tall.
                    val pillShape = RoundedCornerShape(12.dp)
                    val pillModifier =
                        Modifier.widthIn(max = 170.dp)
                            .defaultMinSize(minHeight = 26.dp)
                    // Only the first tab receives the focus requester.
                    val requesterModifier: Modifier =
                        if (index == 0) {
                            // secondary may be null. In that case even the first tab gets no focus
                            // requester.
                            val defaultTab = secondary as FocusRequester?
                            if (defaultTab != null) Modifier.focusRequester(defaultTab) else Modifier
                        } else {
                            Modifier
                        }

                    // The border turns white while isFocused is true and uses the outline color
                    // otherwise. The clip and the background use the same rounded shape as the
                    // border.
                    val pillBackgroundModifier =
                        pillModifier.then(requesterModifier)
                            .border(
                                1.dp,
                                if (isFocused.value) Color.White else AppConstants.outlineColor,
                                pillShape,
                            ).clip(
                                pillShape,
                            )
                            .background(
                            AppConstants.cardBackground,
                            pillShape,
                        )

                    composer.startReplaceGroup(485266750)
                    var rememberedFocusHandler = composer.rememberedValue()
                    if (rememberedFocusHandler === Composer.Empty) {
                        // This handler depends only on the remembered focus state, so it is built
                        // once and never rebuilt.
                        rememberedFocusHandler = KeyToggleHandler(isFocused as MutableState<Any?>, 2)
                        composer.updateRememberedValue(rememberedFocusHandler)
                    }
                    val onFocusChanged = rememberedFocusHandler as Function1<*, *>
                    composer.endReplaceGroup()
                    // The handler is attached through onFocusChanged, which ties isFocused to this
                    // pill's focus changes.
                    val focusTrackingModifier = pillBackgroundModifier.onFocusChanged(onFocusChanged as (FocusState) -> Unit)

                    composer.startReplaceGroup(485269642)
                    val onSelect = tertiary as Function1<*, *>
                    // These are the same two checks as at 384, but each sits in its own replace
                    // group with its own slots. The key handler and the click handler are cached
                    // separately.
                    val keyHandlerChanged = composer.changed(onSelect) or composer.changed(tabLabel)
                    var rememberedKeyHandler = composer.rememberedValue()
                    if (keyHandlerChanged || rememberedKeyHandler === Composer.Empty) {
                        rememberedKeyHandler = KeyEventLambda(19, onSelect, tabLabel)
                        composer.updateRememberedValue(rememberedKeyHandler)
                    }
                    val onKeyEvent = rememberedKeyHandler as Function1<*, *>
                    composer.endReplaceGroup()
                    // onPreviewKeyEvent sees key events before the pill's children do.
                    val keyHandledModifier = focusTrackingModifier.onPreviewKeyEvent(onKeyEvent as (KeyEvent) -> Boolean)

                    composer.startReplaceGroup(485296315)
                    val clickChanged = composer.changed(onSelect) or composer.changed(tabLabel)
                    var rememberedClick = composer.rememberedValue()
                    if (clickChanged || rememberedClick === Composer.Empty) {
                        rememberedClick = PlayerActionLambda(6, onSelect, tabLabel)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<*>
                    composer.endReplaceGroup()
                    // Passing a null indication gives the click no visual press feedback. The pill
                    // shows focus only through its border color.
                    val clickModifier = keyHandledModifier.clickable(interactionSource = null, indication = null, onClick = onClick as () -> Unit)

                    // This is the same hand-emitted node sequence as case 1, now carrying the
                    // focus, key and click modifiers.
                    val measurePolicy = B.t_2.d(Alignment.Center, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(clickModifier)
                    val nodeFactory = I0.g_2.b
                    if (composer.applier == null) {
                        ComposablesKt_2.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<Any>(composer)
                    updater.set(measurePolicy, I0.g_2.f)
                    updater.set(localMap, I0.g_2.e)
                    updater.init(keyHash, I0.g_2.g)
                    updater.reconcile(I0.g_2.h)
                    updater.set(materializedModifier, I0.g_2.d)

                    val textColor = Color.White
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935,
                            0,
                            -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)",
                        )
                    }
                    // The typography is read from a composition local inside its own trace
                    // markers, and its bodySmall style is used for the label.
                    val typography = composer.consume(y2_2.a) as Typography
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    val textStyle = typography.bodySmall
                    // The label is drawn in white with 8 dp of horizontal padding. It is centered
                    // and ends in an ellipsis when it overflows.
                    k2_2.d(
                        tabLabel,
                        Modifier.padding(horizontal = 8.dp),
                        textColor,
                        TextUnit.Unspecified,
                        null,
                        null,
                        TextUnit.Unspecified,
                        TextAlign.Center,
                        TextUnit.Unspecified,
                        TextOverflow.Ellipsis,
                        false,
                        1,
                        0,
                        null,
                        textStyle,
                        composer,
                        432,
                        28032,
                        101368,
                    )
                    // The node opened at 402 must be closed before the outer replace group from
                    // 324.
                    composer.endNode()
                    composer.endReplaceGroup()

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            else -> {
                // This case never reads arg1, so the mask tracks only the index pair and no scope
                // check is made.
                val index = (arg2 as Number).toInt()
                val composer = arg3 as Composer
                var flags = (arg4 as Number).toInt()

                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.changed(index)) 32 else 16)
                }

                // 145 keeps bits 0, 4 and 7, so skipping needs an unchanged index, bit 7 set, bit
                // 0 clear and a skipping Composer. Example: flags = 16 gives 16, not 144, so the
                // body runs.
                if ((flags and 145) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            997306811,
                            flags,
                            -1,
                            "com.ralvonia.tv.screens.TVCollectionCategoryRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVGridScreen.kt:3415)",
                        )
                    }

                    // secondary must be a TextStyle and tertiary a Modifier, or the casts in the
                    // call below throw ClassCastException.
                    val collection = (primary as List<HomeCollectionCategory>)[index]
                    OpenCardUi.label(
                        collection.name,
                        secondary as TextStyle,
                        tertiary as Modifier,
                        composer,
                        0,
                    )

                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                Unit
            }
        }
    }
}
