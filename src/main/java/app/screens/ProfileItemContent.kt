/*
 * Renders one entry of an indexed lazy list of cloud providers as a bordered, clickable chip, with
 * a dot separator before every chip but the first. Each chip keeps a remembered focus flag that
 * colours its border and is passed to the chip content. Only the active provider receives the
 * screen's focus requester. When the list is expandable or pending, the active chip also sends
 * right-direction focus to the next requester. Clicks go to a remembered callback that holds the
 * view model and the provider.
 */
package app.screens

import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.mutableStateOf
import app.ui.compose.SelectionCallback
import com.ralvonia.tv.screens.CloudManagerViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Typography
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class ProfileItemContent(
    val items: List<CloudProvider>,
    val selectedProvider: CloudManagerUiState,
    val isExpandable: Boolean,
    val isPending: Boolean,
    val focusRequester: FocusRequester,
    val nextFocusRequester: FocusRequester,
    val viewModel: CloudManagerViewModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changedFlags: Int
        // Item scope and index are compared only when the caller left their bits unset, using 4 or
        // 2 for the scope and 32 or 16 for the index.
        if ((changed and 6) == 0) {
            changedFlags = (if (composer.changed(itemScope)) 4 else 2) or changed
        } else {
            changedFlags = changed
        }
        if ((changed and 48) == 0) {
            changedFlags = changedFlags or if (composer.changed(index)) 32 else 16
        }
        // Composition runs unless both parameters are marked unchanged and skipping is allowed;
        // otherwise skipToGroupEnd keeps the old content.
        if (composer.shouldExecute((changedFlags and 147) != 146, changedFlags and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996, changedFlags, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // items[index] throws if the index lies outside the list, so the item count must match
            // items.size.
            val provider: CloudProvider = items[index]
            composer.startReplaceGroup(1342917195)
            // Only the provider whose id equals the UI state's selected id is active.
            val isActive: Boolean = provider.id == selectedProvider.selectedProviderId
            composer.startReplaceGroup(-1480701350)
            // Keying on the provider id resets the focus flag to false when a different provider
            // moves to this index.
            val invalid: Boolean = composer.changed(provider.id)
            var rememberedState: Any? = composer.rememberedValue()
            if (invalid || rememberedState === Composer.Empty) {
                rememberedState = mutableStateOf(false)
                composer.updateRememberedValue(rememberedState)
            }
            val isFocused = rememberedState as MutableState<Boolean>
            composer.endReplaceGroup()
            val label: String
            if (isActive) {
                label = provider.label
            } else {
                // Inactive providers show a short code instead of the full label
                label = when (provider.id) {
                    "realdebrid" -> {
                        "RD"
                    }

                    "alldebrid" -> {
                        "AD"
                    }

                    "premiumize" -> {
                        "PM"
                    }

                    "torbox" -> {
                        "TB"
                    }

                    "debrider" -> {
                        "DB"
                    }

                    "privivik" -> {
                        "OC"
                    }

                    else -> {
                        // Unknown ids fall back to the id itself, so any provider still gets a
                        // label.
                        provider.id
                    }
                }
            }
            // Either flag enables the right-hand focus link below, but only for the active chip.
            val linksNextFocus: Boolean = isExpandable || isPending
            val verticalAlignment = Alignment.CenterVertically
            var modifier: Modifier = Modifier
            // The row centres its children vertically and packs them from the start.
            val rowMeasurePolicy = B.O0_2.a(Arrangement.Start, verticalAlignment, composer, 48)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = i0.a_2.c(composer, modifier)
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
            val updater = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(updater, rowMeasurePolicy, I0.g_2.f)
            Updater_2.set_impl_2(updater, localMap, I0.g_2.e)
            Updater_2.init_impl_2(updater, compositeKeyHash, I0.g_2.g)
            Updater_2.reconcile_impl(updater, I0.g_2.h)
            Updater_2.set_impl_2(updater, materializedModifier, I0.g_2.d)
            composer.startReplaceGroup(928502395)
            // The separator precedes every chip but the first, so n providers get n - 1 dots.
            if (index > 0) {
                val separatorModifier = modifier.padding(vertical = Dp(6f))
                val separatorColor = p0.u_2.c(0.45f, Palette.textColor)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                // The separator's text style starts from the theme's labelLarge typography.
                val typography = composer.consume(a0.y2_2.a) as Typography
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                a0.k2_2.d(
                    " \u00b7 ",
                    separatorModifier,
                    separatorColor,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    T0.O_2.a(
                        typography.labelLarge, 0L,
                        X.c_2.M(14),
                        FontWeight.Normal,
                        null,
                        null,
                        X.c_2.L(0.2),
                        null,
                        null,
                        0L,
                        null,
                        null,
                        16777081
                    ),
                    composer,
                    438,
                    0,
                    131064
                )
            }
            composer.endReplaceGroup()
            val shape = RoundedCornerShape(4.dp)
            val transparentColor = p0.u_2.l

            // The border is always 1dp and takes the focus colour only while isFocused is true,
            // the transparent colour otherwise, so focus shows without changing the chip's size.
            val border = BorderStroke(Dp(1f), Color((if (isFocused.value) p0.u_2.f else transparentColor).toULong()))
            // Attaching the requester only to the active chip means that requesting it lands on
            // the selected provider.
            val focusModifier: Modifier = if (isActive) modifier.focusRequester(focusRequester) else modifier
            composer.startReplaceGroup(928548142)
            if (isActive && linksNextFocus) {
                composer.startReplaceGroup(928550998)
                val invalidFocus: Boolean = composer.changed(nextFocusRequester)
                var focusProperties: Any? = composer.rememberedValue()
                if (invalidFocus || focusProperties === Composer.Empty) {
                    // Mode 0 of FocusPropertiesSetter sets the right neighbour, so pressing right
                    // from the active chip moves to nextFocusRequester.
                    focusProperties = FocusPropertiesSetter(nextFocusRequester, 0)
                    composer.updateRememberedValue(focusProperties)
                }
                composer.endReplaceGroup()
                modifier = modifier.focusProperties(
                    focusProperties as (FocusProperties) -> Unit
                )
            }
            composer.endReplaceGroup()
            // focusModifier was built from the plain Modifier before the reassignment, so chaining
            // modifier after it adds the focus properties only once.
            val cardModifier = focusModifier.then(modifier)
            composer.startReplaceGroup(928560644)
            val invalidState: Boolean = composer.changed(isFocused)
            var onFocusChanged: Any? = composer.rememberedValue()
            if (invalidState || onFocusChanged === Composer.Empty) {
                // The focus callback is keyed on the state object, which is itself recreated
                // whenever the provider id changes.
                onFocusChanged = StateSetterLambda(isFocused as MutableState<Any?>, 1)
                composer.updateRememberedValue(onFocusChanged)
            }
            composer.endReplaceGroup()
            val trackedModifier = cardModifier.onFocusChanged(onFocusChanged as (FocusState) -> Unit)
            composer.startReplaceGroup(928521619)
            // changedInstance compares the view model by identity, while the provider is compared
            // by equality, so an equal but new provider keeps the old callback.
            val invalidClick: Boolean = composer.changedInstance(viewModel) or composer.changed(provider)
            var onClick: Any? = composer.rememberedValue()
            if (invalidClick || onClick === Composer.Empty) {
                onClick = SelectionCallback(5, viewModel, provider)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The click callback, tracked modifier, shape, transparent colour and border go into
            // the chip container, whose content is built from the active flag, the label and the
            // focus state.
            app.animation.Z1_2.b(
                onClick as () -> Unit,
                trackedModifier,
                false,
                shape,
                transparentColor,
                0L,
                0f,
                border,
                null,
                a0.w0_2(isActive, label, isFocused, 2),
                composer,
                24576,
                740
            )
            // endNode closes the row node opened before the separator; endReplaceGroup then closes
            // the item's outer group.
            composer.endNode()
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
