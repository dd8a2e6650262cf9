/*
 * Asks the home view model to load sections around this section's position, but only when a
 * request exists and the section is found in the list.
 */
package app.ui.compose

import app.home.SectionRequest
import com.ralvonia.tv.HomeSection
import com.ralvonia.tv.HomeViewModel

class SectionFocusCoroutine(
    private val target: SectionRequest?,
    private val sections: List<HomeSection>,
    private val viewModel: HomeViewModel,
    private val section: HomeSection
) {
    fun run() {
        val req = target ?: return
        val index = sections.indexOfFirst { it.id == section.id }
        if (index < 0) return
        viewModel.requestSectionsAround(req, index)
    }
}
