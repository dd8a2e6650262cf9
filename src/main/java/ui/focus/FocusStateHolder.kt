/*
 * A modifier node that delegates to a focus target and pins itself in the nearest pinnable
 * container while it is focused. It releases the pin when focus leaves. The container is read
 * inside observeReads, so a change of LocalPinnableContainer runs onObservedReadsChanged again and
 * moves the pin.
 */
package ui.focus

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.PinnableContainer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.node.observeReads

class FocusStateHolder : DelegatingNode(), ObserverModifierNode, CompositionLocalConsumerModifierNode {
    var pinnedHandle: PinnableContainer.PinnedHandle? = null
    val focusTargetNode = delegate(FocusTargetModifierNode(onFocusChange = ::onFocusStateChange))

    private fun onFocusStateChange(previousState: FocusState, currentState: FocusState) {
        // Drops the pin once focus has left this node.
        if (!currentState.isFocused) {
            pinnedHandle?.release()
            pinnedHandle = null
        } else if (!previousState.isFocused) {
            // Only a change into focus pins the node; staying focused does not pin it again.
            onObservedReadsChanged()
        }
    }

    // Keeps the focused node pinned in its container while it holds focus.
    override fun onObservedReadsChanged() {
        var pinnableContainer: PinnableContainer? = null
        // Reading inside observeReads is what makes later changes to the container call this
        // method again.
        observeReads { pinnableContainer = currentValueOf(LocalPinnableContainer) }
        if (focusTargetNode.focusState.isFocused) {
            // The old pin is released before pinning again, so a change of container leaves no
            // stale pin.
            pinnedHandle?.release()
            pinnedHandle = pinnableContainer?.pin()
        }
    }
}
