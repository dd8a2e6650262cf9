/*
 * Zero-argument callable whose behaviour is fixed by kind at construction. Each branch casts
 * target and argument to the types it needs, runs one action and returns Unit or that action's
 * result. A kind paired with objects of other types fails with ClassCastException only when
 * invoked. Branches that produce a value for the caller store it into a ref passed as target; the
 * others act on views, layout caches, accessibility state or navigation. Any kind above 11 runs
 * the final branch, and the secondary constructor always builds kind 8.
 */
package app.ui.callbacks

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.runtime.collection.MutableVector
import app.animation2.AnimationFrame
import app.animation2.AnimationHost
import app.common.GeometryUtils
import app.datastore.DataStoreDelegate
import app.bellebex.BellebexHelpers
import ui.focus.FocusStateHolder
import app.navigation.NavigationPanel
import app.ui.geometry.BoundsRect
import app.ui.modifier.ModifierNode
import app.ui.node.DelegatableNodes
import app.ui.node.DelegatingNode
import app.ui.node.LayoutCache
import app.ui.node.LayoutNode
import app.ui.node.SemanticsModifierNode
import app.ui.platform.AccessibilityDelegate
import app.ui.platform.ComposeHostView
import app.ui.platform.ScrollObservationScope
import app.ui.semantics.SemanticsConfiguration
import app.ui.semantics.SemanticsNodeWithBounds
import app.ui.semantics.SemanticsPropertyReceiver
import app.util.ComposeLocals
import java.io.File
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.Lambda

// Runs one of several small actions, chosen by [kind], on [target] and [argument].
class LambdaDispatcher(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                (this.target as ContextActionLambda).invoke(this.argument as ModifierNode)
                return Unit
            }

            1 -> {
                // Walks the nodes carrying kind bit 8 from tail to head, including delegates,
                // and applies each semantics node to the configuration held in the ref.
                val nodes = (this.target as LayoutNode).nodes
                // Testing the head's aggregate child kind set first skips the whole walk when no
                // node in the chain carries bit 8.
                if ((nodes.head.aggregateChildKindSet and 8) != 0) {
                    // Nodes are visited from tail toward head through parent links, so the
                    // configuration in the ref receives them in that order.
                    var parent: ModifierNode? = nodes.tail
                    while (parent != null) {
                        if ((parent.kindSet and 8) != 0) {
                            var current: ModifierNode? = parent
                            var mutableVector: MutableVector<ModifierNode>? = null
                            // Depth-first walk over one node and its delegates: a single matching
                            // delegate is followed directly, while two or more are pushed on
                            // mutableVector with the pending current node and popped later; the
                            // loop ends when pop yields null.
                            while (current != null) {
                                if (current is SemanticsModifierNode) {
                                    val clearsDescendants = current.shouldClearDescendantSemantics
                                    val configRef = this.argument as C_2
                                    // A clearing node replaces the configuration in the ref with a
                                    // fresh one flagged as clearing, so what earlier nodes applied
                                    // is not in the configuration that this and later nodes write
                                    // to.
                                    if (clearsDescendants) {
                                        val config = SemanticsConfiguration()
                                        configRef.a = config
                                        config.isClearingSemantics = true
                                    }
                                    if (current.shouldMergeDescendantSemantics) {
                                        (configRef.a as SemanticsConfiguration).isMergingSemanticsOfDescendants = true
                                    }
                                    current.applySemantics(configRef.a as SemanticsPropertyReceiver)
                                } else if ((current.kindSet and 8) != 0 && current is DelegatingNode) {
                                    var delegate: ModifierNode? = current.delegate
                                    var n = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            n++
                                            if (n == 1) {
                                                current = delegate
                                            } else {
                                                if (mutableVector == null) {
                                                    mutableVector = MutableVector<ModifierNode>(16)
                                                }
                                                if (current != null) {
                                                    mutableVector.add(current)
                                                    current = null
                                                }
                                                mutableVector.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // Exactly one matching delegate: the walk continues with it as
                                    // current instead of popping the stack.
                                    if (n == 1) {
                                        continue
                                    }
                                }
                                current = DelegatableNodes.pop(mutableVector)
                            }
                        }
                        parent = parent.parent
                    }
                }
                return Unit
            }

            2 -> {
                // The block writes into this same scope object before its geometry, pending flag
                // and size are read back below.
                val dataStoreImpl = LayoutCache.layerScope
                (this.target as (Any?) -> Any?).invoke(dataStoreImpl)
                val layoutCache = this.argument as LayoutCache
                val geometry = dataStoreImpl.geometry
                // Geometry is compared by identity and pending by value; both are copied into the
                // cache whenever either differs.
                val geometryChanged = layoutCache.geometry !== geometry
                val pending = dataStoreImpl.pending
                val pendingChanged = layoutCache.pending != pending
                if (geometryChanged || pendingChanged) {
                    layoutCache.geometry = geometry
                    layoutCache.pending = pending
                    // Invalidation needs a cache already marked ready, plus a changed pending flag
                    // or a changed geometry while pending is true. The first run never invalidates
                    // because ready is still false, and a geometry change with pending false only
                    // updates the cache.
                    if (layoutCache.ready && (pendingChanged || (pending && geometryChanged))) {
                        layoutCache.owner.invalidate()
                    }
                }
                layoutCache.ready = true
                // The outline is rebuilt on every run, even when nothing changed, from the current
                // geometry, size, layout direction and density.
                dataStoreImpl.outline = dataStoreImpl.geometry.createOutline(
                    dataStoreImpl.size,
                    dataStoreImpl.layoutDirection,
                    dataStoreImpl.density
                )
                return Unit
            }

            3 -> {
                // Kinds 3 and 4 pass the host view's handler result straight back to the caller.
                return ComposeHostView.handleKeyEvent(this.target as ComposeHostView, this.argument as KeyEvent)
            }

            4 -> {
                return ComposeHostView.handleMotionEvent(this.target as ComposeHostView, this.argument as MotionEvent)
            }

            5 -> {
                val scope = this.target as ScrollObservationScope
                val horizontal = scope.horizontalScrollAxisRange
                val vertical = scope.verticalScrollAxisRange
                val oldX = scope.oldXValue
                val oldY = scope.oldYValue
                // Each delta is the axis's current value minus the value stored on the previous
                // run; with no axis or no stored value it is 0, so the first run only records
                // values. An old horizontal value of 10 and a current one of 25 give deltaX 15.
                val deltaX = if (horizontal != null && oldX != null) {
                    (horizontal.value.invoke() as Number).toFloat() - oldX
                } else {
                    0.0f
                }
                val deltaY = if (vertical != null && oldY != null) {
                    (vertical.value.invoke() as Number).toFloat() - oldY
                } else {
                    0.0f
                }
                // Accessibility updates happen only when at least one axis actually moved.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val delegate = this.argument as AccessibilityDelegate
                    val virtualViewId = delegate.semanticsNodeIdToVirtualViewId(scope.semanticsNodeId)
                    val focusedNode =
                        delegate.currentSemanticsNodes().get(delegate.focusedVirtualViewId) as SemanticsNodeWithBounds?
                    if (focusedNode != null) {
                        // An IllegalStateException while refreshing one node's bounds is
                        // swallowed, so the accessibility-focused node and the scroll notification
                        // below still run.
                        try {
                            val nodeInfo = delegate.focusedNodeInfo
                            if (nodeInfo != null) {
                                val rect: Rect = delegate.boundsInScreen(focusedNode)
                                nodeInfo.info.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    val accessibilityFocusedNode =
                        delegate.currentSemanticsNodes().get(delegate.accessibilityFocusedVirtualViewId) as SemanticsNodeWithBounds?
                    if (accessibilityFocusedNode != null) {
                        try {
                            val nodeInfo = delegate.accessibilityFocusedNodeInfo
                            if (nodeInfo != null) {
                                val rect: Rect = delegate.boundsInScreen(accessibilityFocusedNode)
                                nodeInfo.info.setBoundsInScreen(rect)
                            }
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    delegate.view.invalidate()
                    // Pending scroll ranges are recorded per virtual view id, and the subtree is
                    // reported changed, only when the scrolled node still has a semantics node and
                    // a layout node.
                    val scrolledNode = delegate.currentSemanticsNodes().get(virtualViewId) as SemanticsNodeWithBounds?
                    if (scrolledNode != null) {
                        val semanticsNode = scrolledNode.semanticsNode
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.layoutNode
                            if (layoutNode != null) {
                                if (horizontal != null) {
                                    delegate.pendingHorizontalScrollEvents.set(virtualViewId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.pendingVerticalScrollEvents.set(virtualViewId, vertical)
                                }
                                delegate.notifySubtreeChanged(layoutNode)
                            }
                        }
                    }
                }
                // Current values are stored on every run, moved or not, and become the baseline
                // for the next delta.
                if (horizontal != null) {
                    scope.oldXValue = horizontal.value.invoke() as Float?
                }
                if (vertical != null) {
                    scope.oldYValue = vertical.value.invoke() as Float?
                }
                return Unit
            }

            6 -> {
                val boundsProvider = this.target as (() -> Any?)?
                var bounds: BoundsRect?
                if (boundsProvider != null) {
                    bounds = boundsProvider.invoke() as BoundsRect?
                    if (bounds != null) {
                        return bounds
                    }
                }
                var layoutCache: LayoutCache? = this.argument as LayoutCache
                // argument must be a non-null LayoutCache, since the cast throws on null.
                if (!layoutCache!!.isAttached()) {
                    layoutCache = null
                }
                bounds = if (layoutCache != null) {
                    GeometryUtils.rectOf(0L, GeometryUtils.toSize(layoutCache.measuredSize))
                } else {
                    null
                }
                return bounds
            }

            7 -> {
                val name = (this.argument as DataStoreDelegate).name
                // The path is built under the application context's filesDir whatever Context was
                // passed; a name of settings gives datastore/settings.preferences_pb there.
                return File(
                    (this.target as Context).applicationContext.filesDir,
                    "datastore/" + "${name}.preferences_pb"
                )
            }

            8 -> {
                (this.target as androidx.navigation.n_2).d(this.argument as androidx.navigation.l)
                return Unit
            }

            9 -> {
                (this.target as NavigationPanel).pop(
                    this.argument as androidx.navigation.l,
                    false
                )
                return Unit
            }

            // This branch and the final one return Unit and hand their value back by writing it
            // into the ref given as target.
            10 -> {
                // The local's value is resolved at the position of the FocusStateHolder node.
                val local = ComposeLocals.providedLocal
                val value = DelegatableNodes.currentValueOf(this.argument as FocusStateHolder, local)
                (this.target as C_2).a = value
                return Unit
            }

            // Any value the host's callback returns is dropped.
            11 -> {
                (this.target as AnimationHost).callback.invoke(this.argument as AnimationFrame)
                return Unit
            }

            else -> {
                // Every kind not matched above ends here.
                val current = (this.argument as BellebexHelpers).currentValue()
                (this.target as C_2).a = current
                return Unit
            }
        }
    }

    constructor(navigator: androidx.navigation.n_2, entry: androidx.navigation.l, flag: Boolean) : this(8, navigator, entry)
}
