/*
 * Switches the app to a profile: it cancels the three session sync jobs, saves the profile as
 * selected, calls getSecureDefaults, and returns a plan built from that profile's provider and
 * sync flags.
 */
package app.startup

import android.content.Context
import app.home.SessionController
import app.home.StartupProfilePrefs
import app.json.SyncUtils
import app.sync.MediaSyncHelper

internal class ProfileReloader(
    private val context: Context,
    private val profileId: String
) {

    fun reload(): ProfileLibraryPlan {

        SessionController.primarySyncJob?.cancel()
        SessionController.secondarySyncJob?.cancel()
        SessionController.tertiarySyncJob?.cancel()

        StartupProfilePrefs.saveSelectedProfile(context, profileId)

        MediaSyncHelper.getSecureDefaults(context, profileId)

        // Both remote flags are read from MediaSyncHelper for the same profile id.
        return ProfileLibraryPlan(
            profileKey = profileId,
            provider = SyncUtils.resolveProvider(profileId),
            useRemoteWatchlist = MediaSyncHelper.isEnabledForProfile(context, profileId),
            useRemoteContinueWatching = MediaSyncHelper.isSyncEnabled(context, profileId)
        )
    }
}
