/*
 * Two extension functions on MultiActionFunction dispatch on its kind, cast the instance's payload
 * and argument to the types that kind expects and run that kind's action; any kind neither lists
 * falls back to invoke(). invokeBlockedKind handles app-level kinds: a state update, a selection
 * callback, two load-event checks and posting an attempt event. invokeLibraryKind handles Compose
 * runtime, lazy list and grid, text field, text classification and selection-handle work. Each
 * branch relies on whoever built the instance pairing kind, payload and argument correctly; a
 * mismatched pair fails its cast with ClassCastException. Neither function keeps state of its own
 * beyond the instance's fields.
 */
package app.playback

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NextFrameEndCallbackQueue
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.navigation.NavHostController
import app.autoplay.SubtitleLanguageOption
import app.catalog.ArgumentAction
import app.channels.EventChannel
import app.collect.PendingSet
import app.collections.ApiConfig
import app.collections.CollectionExtensions
import app.compose.player.LazyListStateHolder
import app.density.SizeConverter
import app.geometry.IntSizeValue
import app.geometry.SizeValue
import app.home.AppStateHolder
import app.home.StateMapper
import app.home.navigateClearingDetails
import app.intents.ActivityOptionsHelper
import app.json.MathUtils
import app.json.SyncUtils2
import app.keys.KeyIndexMap
import app.lazygrid.GridContent
import app.lazygrid.GridItemProvider
import app.lazylist.ListContent
import app.lazylist.ListItemProvider
import app.links.Attempt
import app.links.AttemptEvent
import app.links.LoadEvent
import app.points.PackedOffset
import app.progress.ProgressCallback
import app.ranges.IndexRange
import app.registry.CallbackRegistry
import app.scraper.SliderState
import app.screens.VideoDetailsUiState
import app.selection.SelectionConfig
import app.selection.SelectionItem
import app.state.DerivedValue
import app.state.LaunchedEffectAction
import app.text.style.ItemState
import app.textfield.SelectionManager
import app.textinput.DragHandle
import app.textinput.TextTransformScope
import app.textinput.TextTransformState
import app.textlayout.IndexSeekHeadContinuation
import app.textvalue.TextValue
import app.tracking.OwnerToken
import app.tracking.TrackedGroup

// The kinds of the merged-lambda group MultiActionFunction that cannot be built, moved here from
// MultiActionFunction.kt (which keeps the kinds the program constructs). This file stays out of
// the build.

/**
 * Kinds 10, 13, 15, 16 and 17 of the merged-lambda group MultiActionFunction, moved here from
 * MultiActionFunction.kt because the classes they need are still missing or left out of the build:
 * 10 needs app.home.StateMapper (left out) and app.catalog.ArgumentAction (missing); 13 needs
 * app.selection.SelectionConfig and SelectionItem (missing); 15 and 16 need app.links.LoadEvent
 * (missing); 17 needs app.channels.EventChannel, app.links.AttemptEvent (missing) and
 * app.links.Attempt (left out). (22, "More Like", is back in MultiActionFunction.invoke: the
 * details page's "More like this" builds it.) No caller constructs these kinds yet. Once their classes build, each branch goes back into
 * MultiActionFunction.invoke unchanged.
 */
internal fun MultiActionFunction.invokeBlockedKind(): Any? =
    when (kind) {
        // Hands AppStateHolder a StateMapper of kind 6 wrapping the option before the Boolean
        // state in argument is set to false, so the flag only clears once the update has been
        // handed over.
        10 -> {
            val epgInfo = payload as SubtitleLanguageOption
            AppStateHolder.updateState(StateMapper(6, ArgumentAction(epgInfo, 17)))
            (argument as MutableState<Boolean>).value = false
            Unit
        }

        // The payload supplies the callback and the argument is the item it receives.
        13 -> {
            val config = payload as SelectionConfig
            config.onSelect.invoke(argument as SelectionItem)
            Unit
        }

        // True only when a payload exists, the event is pending and under 2500 ms have elapsed;
        // with 2499 ms the answer is true, with 2500 ms false. Because && short-circuits,
        // isPending is not called on a null payload and elapsedMillis is not called when nothing
        // is pending.
        15 -> {
            payload != null &&
                ((argument as LoadEvent).isPending.invoke() as Boolean) &&
                (argument.elapsedMillis.invoke() as Number).toLong() < 2500L
        }

        // Enabled only when the event reports enabled and the argument lambda returns false; the
        // lambda is not called at all when isEnabled gives false.
        16 -> {
            val loadEvent = payload as LoadEvent
            val enabled =
                if (loadEvent.isEnabled.invoke() as Boolean) {
                    !((argument as () -> Any?).invoke() as Boolean)
                } else {
                    false
                }
            enabled
        }

        // The argument Attempt is wrapped in an AttemptEvent and posted to the payload channel;
        // the kind yields Unit.
        17 -> {
            (payload as EventChannel).post(AttemptEvent(argument as Attempt))
            Unit
        }

        // Every other kind is one MultiActionFunction.invoke builds.
        else -> invoke()
    }

/**
 * Kinds 0-5, 12, 14, 19 and 23-28 of the merged-lambda group MultiActionFunction, moved here from
 * MultiActionFunction.kt: R8 merged these library lambdas into the program's group. They copy
 * library internals (androidx.window's layout-callback removal, lazy list and grid item providers,
 * SaveableStateHolder, text field value and transformation, the text-classification action,
 * text-selection handle position, Compose runtime internals) that no caller of the program
 * constructs, and most name internal library classes, so this file stays out of the build.
 */
internal fun MultiActionFunction.invokeLibraryKind(): Any? =
    when (kind) {
        // Removes the argument listener from the CallbackRegistry behind the payload store's
        // backend.
        0 -> {
            ((payload as LocalLinkStore).backend as CallbackRegistry).unregister(argument as ChannelListener)
            Unit
        }

        // The content State is read at call time, so each provider is built from the latest
        // content together with the holder's current nearest index range.
        1 -> {
            val content = (payload as State<*>).value as ListContent
            val holder = argument as LazyListStateHolder
            val range = holder.scrollPosition.nearestRange.value as IndexRange
            val keyIndexMap = KeyIndexMap(range, content)
            ListItemProvider(holder, content, keyIndexMap)
        }

        2 -> {
            LaunchedEffectAction(
                payload as SaveableStateRegistry,
                ApiConfig,
                argument as SaveableStateHolder,
            )
        }

        // Same construction as kind 1 for a grid; here nearestRange is a DerivedValue whose value
        // is the IndexRange.
        3 -> {
            val content = (payload as State<*>).value as GridContent
            val holder = argument as SliderState
            val range = (holder.scrollPosition.nearestRange as DerivedValue).value as IndexRange
            val keyIndexMap = KeyIndexMap(range, content)
            GridItemProvider(holder, content, keyIndexMap)
        }

        // Replaces the state only when the selection (compared with rangesEqual) or the
        // composition differs; an incoming value that differs only in its text is not written.
        4 -> {
            val incoming = payload as TextValue
            val currentState = argument as MutableState<TextValue>
            if (
                !IndexSeekHeadContinuation.rangesEqual(incoming.selection, currentState.value.selection) ||
                incoming.composition != currentState.value.composition
            ) {
                currentState.value = incoming
            }
            Unit
        }

        // A null payload yields the argument unchanged; otherwise the transformed text is written
        // back into base.text.
        5 -> {
            val base = payload as TextTransformState?
            val value =
                if (base != null) {
                    val handlers = base.transforms
                    val baseValue = base.text
                    val result =
                        if (handlers.isEmpty()) {
                            baseValue
                        } else {
                            // All transforms act on one shared TextTransformScope in list order,
                            // so each sees the changes of the ones before it; an empty list keeps
                            // the base text as it is.
                            val acc = TextTransformScope(baseValue)
                            var index = 0

                            while (index < handlers.size) {
                                (handlers[index] as (Any?) -> Any?).invoke(acc)
                                index++
                            }
                            acc.text
                        }
                    base.text = result
                    // A null transform result falls back to the argument, though base.text has
                    // already been set to null.
                    result ?: (argument as ItemState)
                } else {
                    argument as ItemState
                }
            value
        }

        // The argument lambda is invoked for the callback, the payload converter turns it into a
        // packed float pair, and each half is rounded to the nearest int; for example width 10.6
        // and height 3.4 become 11 and 3.
        12 -> {
            val expr = (argument as () -> Any?).invoke() as ProgressCallback
            IntSizeValue(SyncUtils2.roundPackedFloats((payload as SizeConverter).convert(expr)))
        }

        // The request code is the hash of the classified text, or 0 when there is none, so
        // classifications of the same text share a request code.
        14 -> {
            val classification = argument as TextClassification
            val pendingIntent =
                PendingIntent.getActivity(
                    payload as Context,
                    classification.text?.hashCode() ?: 0,
                    classification.intent,
                    201326592,
                )
            // Only on API 34 and above is the send given options; a CanceledException is
            // logged on every level.
            try {
                if (Build.VERSION.SDK_INT >= 34) {
                    pendingIntent.send(
                        ActivityOptionsHelper.configure(ActivityOptions.makeBasic()).toBundle(),
                    )
                } else {
                    pendingIntent.send()
                }
            } catch (error: PendingIntent.CanceledException) {
                Log.e(
                    "TextClassification",
                    "error sending pendingIntent: $pendingIntent error: $error",
                )
            }
            Unit
        }

        19 -> {
            // Computes a point for the dragged handle: x is the drag position clamped to the
            // horizontal extent of the line holding the handle's offset, and y is that line's
            // vertical middle. A missing drag position, empty text, no handle or any absent layout
            // leaves the offset unspecified.
            val size = (argument as MutableState<SizeValue>).value.packed
            val presentation = payload as SelectionManager
            val snapshot = presentation.dragPosition()
            // Unspecified offset unless a handle position can be resolved below
            var packedOffset = 9205357640488583168L

            if (snapshot != null) {
                val layout = presentation.transformedText()
                if (layout != null && layout.text.length != 0) {
                    val handle = presentation.draggingHandle.value as DragHandle?
                    if (handle != null) {
                        // The packed selection keeps its start in the high 32 bits and its end in
                        // the low 32 bits; the cursor and the start handle read the start, the end
                        // handle reads the end.
                        val position =
                            when (handle) {
                                DragHandle.Cursor, DragHandle.SelectionStart ->
                                    (presentation.textValue().selection shr 32).toInt()

                                DragHandle.SelectionEnd ->
                                    (presentation.textValue().selection and 0xffffffffL).toInt()
                            }

                        val state = presentation.layoutState
                        if (state != null) {
                            val currentLayout = state.layoutResult()
                            if (currentLayout != null) {
                                val latestState = presentation.layoutState
                                if (latestState != null) {
                                    val font = latestState.delegate.text
                                    if (font != null) {
                                        // The handle offset is mapped into the transformed text
                                        // and clamped to 0..length, so lineForOffset always gets a
                                        // valid offset.
                                        val nearestOffset =
                                            MathUtils.clampInt(
                                                presentation.offsetMapping.mapOffset(position),
                                                0,
                                                font.text.length,
                                            )

                                        val anchorX =
                                            java.lang.Float.intBitsToFloat(
                                                (currentLayout.toLayoutPosition(snapshot.packed) shr 32).toInt(),
                                            )

                                        val textLayout = currentLayout.layout
                                        val paragraph = textLayout.paragraphs
                                        val anchorLine = paragraph.lineForOffset(nearestOffset)
                                        val lineStart = textLayout.lineLeft(anchorLine)
                                        val lineEnd = textLayout.lineRight(anchorLine)

                                        // min and max order the line bounds, so the clamp works
                                        // whichever of lineLeft and lineRight is the larger.
                                        val constrainedX =
                                            MathUtils.clampFloat(
                                                anchorX,
                                                kotlin.math.min(lineStart, lineEnd),
                                                kotlin.math.max(lineStart, lineEnd),
                                            )

                                        // The point is kept when size is zero, or when the drag
                                        // lies no more than half of size's high-32-bit int
                                        // (integer division) beyond the line; with 100 there,
                                        // anchorX may sit up to 50 past the line edge, and any
                                        // further leaves the offset unspecified.
                                        if (
                                            SizeValue.isSame(size, 0L) ||
                                            !(kotlin.math.abs(anchorX - constrainedX) >
                                                (size shr 32).toInt() / 2)
                                        ) {
                                            val lineTop = paragraph.lineTop(anchorLine)
                                            val lineBottom = paragraph.lineBottom(anchorLine)

                                            // The vertical middle of the line; with top 20 and
                                            // bottom 40 this gives 30.
                                            val targetY = (lineBottom - lineTop) / 2 + lineTop

                                            // x's float bits go in the high 32 bits and y's in the
                                            // low 32; the mask keeps y's bits from sign-extending
                                            // over x.
                                            packedOffset =
                                                constrainedX.toRawBits().toLong() shl 32 or
                                                    (targetY.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            PackedOffset(packedOffset)
        }

        // A group owned by another owner has its entries filtered in place through an
        // ArgumentAction of kind 28 built on the owner, and its scope is invalidated; a group of
        // the same owner is left untouched.
        23 -> {
            val owner = payload as OwnerToken
            val group = argument as TrackedGroup
            if (owner != group.owner) {
                CollectionExtensions.removeWhereInPlace(ArgumentAction(owner, 28), group.entries)
                group.scope?.invalidate()
            }
            Unit
        }

        // Kinds 24 to 28 only cast payload and argument and pass them to the named library
        // functions; each kind yields what that call returns.
        24 ->
            ComposerImpl.f(
                payload as ComposerImpl,
                argument as MovableContentStateReference,
            )

        25 ->
            NextFrameEndCallbackQueue.a(
                payload as NextFrameEndCallbackQueue,
                argument as () -> Unit,
            )

        26 ->
            Recomposer.e(
                payload as PendingSet,
                argument as ControlledComposition,
            )

        27 ->
            RetainKt.a(
                payload as RetainedValueHolder,
                argument as RetainedValuesStore,
            )

        28 ->
            CompositionErrorContextImpl.a(
                payload as CompositionErrorContextImpl,
                argument,
            )
        // Every other kind is one MultiActionFunction.invoke builds.
        else -> invoke()
    }
