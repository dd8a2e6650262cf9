package app.screens

import androidx.compose.runtime.MutableState

/** The cloud manager's provider list and the small helpers its pieces share. */
object CloudManagerComponents {
    /**
     * The bellebex providers the cloud manager can browse, in the order of the key fields of the
     * Firestore document bellebexKeys/{uid}; the first is selected when the screen opens.
     */
    val bellebexProviders: List<CloudProvider> = listOf(
        CloudProvider("torbox", "TorBox", "torBox"),
        CloudProvider("premiumize", "Premiumize", "premiumize"),
        CloudProvider("realdebrid", "Real-Bellebex", "realBellebex"),
        CloudProvider("privivik", "Privivik", "privivik"),
        CloudProvider("alldebrid", "AllBellebex", "allBellebex"),
    )

    /** Sets a boolean state (a checked, visible or busy flag). */
    @JvmStatic
    fun writeChecked(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}
