/*
 * Traversal visitor with two modes chosen by constructor. The flag-only mode, used by
 * AbstractPointerNode.resolveOwnerChange, stops the walk at the first node with restartPending and
 * clears the shared flag, so the caller skips updateOwner. The drop-event mode prepares DragTarget
 * nodes for a session. It skips the subtree of a detached target and requires each attached target
 * to start with a null reference before continuing.
 */
package app.ui.callbacks

import app.ui.draganddrop.DragTarget
import app.ui.event.DropEvent
import app.ui.internal.SaveControlSet
import app.ui.node.TraversalState
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class DragTraversalCallback : Lambda<Any?>, (Any?) -> Any? {
    val kind: Int
    val flag: Ref.BooleanRef

    constructor(event: DropEvent, target: DragTarget, flag: Ref.BooleanRef) : super(1) {
        this.kind = 1
        this.flag = flag
    }

    constructor(flag: Ref.BooleanRef) : super(1) {
        this.kind = 0
        this.flag = flag
    }

    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                val obj2: TraversalState

                // Cancelling at the first pending node is enough, since one such descendant
                // already vetoes the update.
                if ((obj as AbstractPointerNode).restartPending) {
                    this.flag.element = false
                    obj2 = TraversalState.CancelTraversal
                } else {
                    obj2 = TraversalState.ContinueTraversal
                }

                return obj2
            }
            else -> {
                val dragTarget = obj as DragTarget
                val state: TraversalState
                // Skipping the subtree means targets under a detached one are never checked.
                if (!dragTarget.isAttached) {
                    state = TraversalState.SkipSubtreeAndContinueTraversal
                } else {
                    if (dragTarget.reference != null) {
                        SaveControlSet.fail("DragAndDropTarget self reference must be null at the start of a drag and drop session")
                    }
                    dragTarget.reference = null
                    this.flag.element = this.flag.element
                    state = TraversalState.ContinueTraversal
                }

                return state
            }
        }
    }
}
