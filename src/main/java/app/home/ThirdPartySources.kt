/*
 * Holds shared addon lists in three state flows and filters third-party addons by connected
 * providers. Read-only views exist for two of them, and resetStores empties all three.
 */
package app.home

import app.addons.ScraperAddon
import app.model.BellebexResolver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object ThirdPartySources {
    val addonStore = MutableStateFlow<List<ScraperAddon>>(emptyList())
    val addonFlow = addonStore.asStateFlow()

    val thirdPartyStore = MutableStateFlow<List<ScraperAddon>>(emptyList())
    val thirdPartyFlow = thirdPartyStore.asStateFlow()

    val subtitleStore = MutableStateFlow<List<ScraperAddon>>(emptyList())

    fun resetStores() {
        addonStore.value = emptyList()
        thirdPartyStore.value = emptyList()
        subtitleStore.value = emptyList()
    }

    /**
     * A null set means no filtering and returns every addon, while an empty set returns none.
     */
    fun filterThirdParty(connectedProviders: Set<String>?): List<ScraperAddon> {
        // The current snapshot is read once, so updates during filtering do not affect this call.
        val addons = thirdPartyFlow.value
        if (connectedProviders == null) return addons
        if (connectedProviders.isEmpty()) return emptyList()
        // Addons with a missing or blank bellebex provider are always kept.
        return addons.filter { addon ->
            val p = addon.bellebexProvider
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: return@filter true
            // For example, a provider " X " is trimmed to "X" and normalized, and the addon is
            // kept only if the result is in connectedProviders.
            BellebexResolver.normalizeProvider(p.toString()) in connectedProviders
        }
    }
}
