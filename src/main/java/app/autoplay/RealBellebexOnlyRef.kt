package app.autoplay

import app.home.AppStateHolder
import app.home.SettingsState

// True when Real-Bellebex is the only scraper enabled in the app settings.
internal class RealBellebexOnlyRef : () -> Boolean {
    override fun invoke(): Boolean {
        // The cast throws if uiStateFlow holds anything other than SettingsState.
        return (AppStateHolder.uiStateFlow.value as SettingsState).bellebexService.enabledNames() == setOf("realdebrid")
    }

    companion object {
        /**
         * Stateless, so one shared instance serves all callers, and each call reads the current
         * settings.
         */
        val INSTANCE: RealBellebexOnlyRef = RealBellebexOnlyRef()
    }
}
