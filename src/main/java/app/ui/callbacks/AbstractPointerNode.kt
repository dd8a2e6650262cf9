/*
 * Pointer-input modifier node that chooses the owner value passed to setOwner as pointers of a
 * handled type come and go. In the Main pass, an event of type 4 on a handled change marks the
 * node restartPending. Unless a descendant is already pending, it then takes an owner from the
 * ancestor found by traverseAncestors, or from its own fallbackOwner. Type 5, cancellation and
 * detach clear the flag and hand the choice back to that ancestor, or to null.
 */
package app.ui.callbacks

import app.ui.modifier.ModifierNode
import app.ui.node.DelegatableNodes
import app.ui.node.LocalConsumerNode
import app.ui.node.OffsetMath
import app.ui.node.Offsets
import app.ui.node.PointerInputNode
import app.ui.node.TouchBounds
import app.ui.node.TraversableNode
import app.ui.traversal.AncestorCapture
import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.Ref

/**
 * Subclasses decide through isHandled which pointer types count and what setOwner does with the
 * chosen owner; bounds may be null.
 */
abstract class AbstractPointerNode(
    var fallbackOwner: DefaultOwnerRef?,
    var bounds: TouchBounds?,
) : ModifierNode(), TraversableNode, PointerInputNode, LocalConsumerNode {
    /**
     * Set only by a type-4 event on a handled change; DragTraversalCallback reads this on
     * descendants to decide whether an ancestor may take ownership.
     */
    var restartPending: Boolean = false

    abstract fun isHandled(pointerType: Int): Boolean

    abstract fun setOwner(owner: OwnerRef?)

    override fun onCancelPointerInput() {
        clearPending()
    }

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, size: Long) {
        // Only the first change whose type isHandled accepts decides the outcome; every branch
        // returns after it, other event types do nothing, and a list with no handled change leaves
        // all state as it was.
        if (pass == PointerEventPass.Main) {
            val changes = pointerEvent.changes as List<*>
            val size2 = changes.size
            var i = 0
            while (i < size2) {
                if (isHandled((changes[i] as PointerChange).type)) {
                    val type = pointerEvent.type
                    if (type == 4) {
                        this.restartPending = true
                        resolveOwnerChange()
                        return
                    } else if (type == 5) {
                        clearPending()
                        return
                    } else {
                        return
                    }
                } else {
                    i++
                }
            }
        }
    }

    override fun onRemeasured(): Long {
        val rect = this.bounds
        // Null bounds yield Offsets.Zero; otherwise each edge is converted with the layout node's
        // density and the four values are packed into one Long.
        return if (rect != null) {
            val density = DelegatableNodes.requireLayoutNode(this).density
            OffsetMath.pack(
                density.toPx(rect.left),
                density.toPx(rect.top),
                density.toPx(rect.right),
                density.toPx(rect.bottom)
            )
        } else {
            Offsets.Zero
        }
    }

    override fun onDetach() {
        // Runs before super.onDetach because clearPending only hands ownership back while
        // isAttached is still true.
        clearPending()
        super.onDetach()
    }

    fun updateOwner() {
        val ancestorRef = C_2(0)
        DelegatableNodes.traverseAncestors(this, AncestorCapture(ancestorRef, 1))
        val ancestor = ancestorRef.a as AbstractPointerNode?
        var owner: DefaultOwnerRef? = ancestor?.fallbackOwner
        if (owner == null) {
            owner = this.fallbackOwner
        }
        setOwner(owner)
    }

    fun resolveOwnerChange() {
        // Stays true unless a descendant already has a pending restart.
        val shouldUpdate = Ref.BooleanRef()
        shouldUpdate.element = true
        DelegatableNodes.traverseDescendants(this, DragTraversalCallback(shouldUpdate))
        if (shouldUpdate.element) {
            updateOwner()
        }
    }

    fun clearPending() {
        if (this.restartPending) {
            this.restartPending = false
            // A detached node only drops the flag; an attached one lets the ancestor reselect its
            // owner, or clears the owner when no ancestor is found.
            if (isAttached) {
                val ancestorRef = C_2(0)
                DelegatableNodes.traverseAncestors(this, AncestorCapture(ancestorRef, 1))
                val ancestor = ancestorRef.a as AbstractPointerNode?
                if (ancestor != null) {
                    ancestor.updateOwner()
                    return
                }
                setOwner(null)
            }
        }
    }
}
