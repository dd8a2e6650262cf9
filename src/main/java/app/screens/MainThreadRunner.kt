package app.screens

import app.home.CollectionRepository

/** Runs CollectionRepository.refreshIndex when the tab is Main. */
class MainThreadRunner(
    private val dispatcher: HomeTab,
    private val force: Boolean
) {
    suspend operator fun invoke() {
        // Every other tab skips the refresh; force is passed through unchanged.
        if (dispatcher == HomeTab.Main) {
            CollectionRepository.refreshIndex(force)
        }
    }
}
