package app.trakt2

/**
 * The name the session code uses for the WeTrakr link state: each call hands on to
 * TraktProfileRegistry, which holds and publishes that state.
 */
object LocalLinkStore {
    /** Republishes the WeTrakr state of the profile after its link changed. */
    fun notifyChanged(profileKey: String) = TraktProfileRegistry.updateProfile(profileKey)

    /** Publishes the WeTrakr state of the profile. */
    fun publish(profileKey: String) = TraktProfileRegistry.updateProfile(profileKey)

    /** True when the profile holds a WeTrakr access token. */
    fun isLinked(profileKey: String): Boolean = TraktProfileRegistry.hasAccess(profileKey)
}
