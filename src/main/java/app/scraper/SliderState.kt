/*
 * Slider state whose current index comes from a provider function held in a Compose mutable state,
 * so replacing the provider changes the reported index.
 */
package app.scraper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import app.catalog.ListRestoreCallback
import app.catalog.ListSaveCallback

class SliderState(initialIndex: Int, initialOffset: Float, indexProvider: () -> Int) : SliderStateBase(initialIndex, initialOffset) {
    val valueState: MutableState<() -> Int> = mutableStateOf(indexProvider)
    override fun currentIndex(): Int = valueState.value.invoke()

    /**
     * Built with Compose listSaver: ListSaveCallback writes the state to a list and
     * ListRestoreCallback rebuilds it.
     */
    companion object { val SAVER: Saver<SliderState, *> = listSaver(save = ListSaveCallback(7), restore = ListRestoreCallback(9)) }
}
