/*
 * Routes one incoming value, chosen by id, into a pair of MutableState holders, so that a single
 * UI event updates two related pieces of state together. Each branch casts value to the type its
 * id expects.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.home.AppRepository
import app.home.RepositoryTask
import app.screens.SearchFocusTarget
import app.screens.SelectedItem
import app.screens.Tab

public class StateUpdateLambda(
    private val state: MutableState<Any?>,
    private val linkedState: MutableState<Any?>,
    private val id: Int,
) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                val tab = value as Tab
                state.value = tab
                linkedState.value = MobileTab.Home
            }
            1 -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused
                // linkedState changes only when focus is gained, so losing focus keeps the last
                // focus target while state turns false.
                if (focusState.isFocused) {
                    linkedState.value = SearchFocusTarget.Mic
                }
            }
            2 -> {
                val focusState = value as FocusState
                state.value = focusState.isFocused
                if (focusState.isFocused) {
                    linkedState.value = SearchFocusTarget.SearchField
                }
            }
            3 -> {
                val code = value as String
                AppRepository.submit(RepositoryTask(5, androidx.compose.runtime.changelist.a_2(code, 15, state)))
                // This is set right after submit returns, whatever the outcome of the task.
                linkedState.value = false
            }
            else -> {
                // Any id other than 0 to 3 lands here.
                val item = value as SelectedItem
                state.value = item
                linkedState.value = true
            }
        }
    }
}
