/*
 * Bundles three single-argument callbacks into one Function1 selected by kind: kind 0 reacts to
 * new layout coordinates of a text field, kind 1 registers a lifecycle observer for a disposable
 * effect, and any other kind sets focus neighbors. Kind 0 stores the coordinates on the field
 * state and, when state2 is true, recomputes menu and handle visibility and forwards fresh layout
 * geometry to an active input session. Values live in untyped slots whose meaning depends on kind,
 * while state2 is a Boolean for every kind.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.coords.PositionMapper
import app.focus.FocusProperties
import app.focus.FocusTarget
import app.input.OffsetMapper
import app.input.TextValue
import app.layout.Coordinates
import app.lifecycle.ForegroundObserver
import app.platform.PlatformWindowInfo
import app.selection.SelectionController
import app.text.TextSpan
import app.util.CommonUtils
import kotlinx.coroutines.CoroutineScope

class CompositionEffectHandler(private val state1: Any?, private val state2: Boolean, private val state3: Any?, private val state4: Any?, private val state5: Any?, private val state6: Any?, private val kind: Int) : Function1<Any?, Any?> {

    /**
     * Builds a kind 1 handler with key moved to state3 and enabled to state2, matching the casts
     * in branch 1.
     */
    constructor(owner: LifecycleOwner, key: String, enabled: Boolean, state: State<*>, scope: CoroutineScope, context: Context) :
            this(owner, enabled, key, state, scope, context, 1)

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            // Layout coordinates changed: update handles and the input session
            0 -> {
                val coordinates = argument as Coordinates
                val fieldState = state1 as FieldState
                fieldState.coordinates = coordinates
                val layoutResult = fieldState.layoutResult()
                if (layoutResult != null) {
                    // The same coordinates become the layout result's inner coordinates, which the
                    // session update below checks for attachment.
                    layoutResult.innerCoordinates = coordinates
                }

                // When state2 is false, only the coordinates are stored and no handle, menu or
                // session work happens.
                if (state2) {
                    val handleState = fieldState.handleState()
                    val selectionState = HandleState.Selection
                    val controller = state4 as SelectionController
                    val value = state5 as TextValue
                    val showCursorHandle = fieldState.showCursorHandle
                    // In selection mode the menu shows only while both the field and its window
                    // have focus, start and end handle visibility come from b_2.P with true and
                    // false, and the cursor handle shows only for a collapsed selection; in cursor
                    // mode only the cursor handle changes.
                    if (handleState == selectionState) {
                        if (fieldState.hasFocus.value as Boolean && (state3 as PlatformWindowInfo).isWindowFocused.value as Boolean) {
                            controller.showMenu()
                        } else {
                            controller.hideMenu()
                        }
                        val showStart = android.support.v4.media.session.b_2.P(controller, true)
                        fieldState.showStartHandle.value = showStart
                        val showEnd = android.support.v4.media.session.b_2.P(controller, false)
                        fieldState.showEndHandle.value = showEnd
                        showCursorHandle.value = TextSpan.isCollapsed(value.selection)
                    } else if (fieldState.handleState() == HandleState.Cursor) {
                        showCursorHandle.value = android.support.v4.media.session.b_2.P(controller, true)
                    }
                    val mapper = state6 as OffsetMapper
                    // The refresh runs with the new value and mapper before the layout result is
                    // reread for the session update.
                    TextFieldUpdates.refresh(fieldState, value, mapper)
                    val proxy = fieldState.layoutResult()
                    if (proxy != null) {
                        val session = fieldState.session
                        // Layout goes to the platform only when a session exists, the field is
                        // active, the inner coordinates are attached, decoration coordinates are
                        // known, and the session is still the service's current one, so a replaced
                        // session gets no update.
                        if (session != null && fieldState.isActive()) {
                            val inner = proxy.innerCoordinates
                            if (inner != null && inner.isAttached()) {
                                val decoration = proxy.decorationCoordinates
                                if (decoration != null) {
                                    val transform = PositionMapper(inner, 1)
                                    // Inner bounds are in window space, while decoration bounds
                                    // are measured in the inner coordinates' local space.
                                    val innerBounds = CommonUtils.windowBounds(inner)
                                    val decorationBounds = inner.localBoundingBoxOf(decoration, false)
                                    if (session.service.currentSession.get() == session) {
                                        session.platformSession.updateTextLayout(value, mapper, proxy.value, transform, innerBounds, decorationBounds)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                val scope = argument as DisposableEffectScope
                val coroutineScope = state5 as CoroutineScope
                val context = state6 as Context
                val key = state3 as String
                val enabled = state2
                val state = state4 as State<*>
                // The observer is built from the captured key, flag, state, scope and context
                // before being added to the owner's lifecycle.
                val observer = ForegroundObserver(key, enabled, state, coroutineScope, context)
                val owner = state1 as LifecycleOwner
                owner.lifecycle.addObserver(observer)

                // When the effect leaves the Composition, remove the observer
                return scope.onDispose {
                    // Without this removal the observer would stay on the lifecycle after the
                    // effect ends, and each restart of the effect would add another.
                    owner.lifecycle.removeObserver(observer)
                }
            }
            else -> {
                val properties = argument as FocusProperties
                val target = state1 as FocusTarget
                properties.setUp(target)
                properties.setDown(target)
                val flag = state2
                var next = state3 as FocusTarget
                val fallback = state4 as FocusTarget
                // Up and down always point to state1; left goes to state3 when the flag is set,
                // otherwise to state4.
                properties.setLeft(if (flag) next else fallback)
                // Right matches left while state5 is empty; otherwise it is the first element of
                // state6, which must then be non-empty or first() throws.
                if ((state5 as List<*>).isEmpty()) {
                    if (!flag) {
                        next = fallback
                    }
                } else {
                    next = (state6 as List<*>).first() as FocusTarget
                }
                properties.setRight(next)
            }
        }
        return Unit
    }
}
