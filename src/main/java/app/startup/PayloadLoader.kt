/*
 * Puts a cached continue-watching payload for the current profile into CatalogStore at startup.
 * The source depends on the provider resolved for the profile key: secure preferences for IXRIVO,
 * the profile store for WETRAKR, and nothing for TRAKT or NONE. A main TRAKT profile that uses
 * remote continue watching and still has an empty list then falls back to a separately cached
 * Trakt JSON.
 */
package app.startup

import android.content.Context
import app.home.CatalogStore
import app.home.appContext as sharedAppContext
import app.json.SyncUtils
import app.ixrivo.ProfilePrefs
import app.sync.MediaSyncHelper
import app.sync.SyncProvider

internal class PayloadLoader(
    private val context: Context,
    private val profile: ProfileLibraryPlan
) {

    fun load() {
        val appContext = context.applicationContext
        // The key comes from ProfilePrefs rather than from the plan, while the fallback below
        // checks the plan, so the two may refer to different profiles.
        val profileKey = ProfilePrefs.currentProfileKey()

        val cachedJson = when (SyncUtils.resolveProvider(profileKey)) {
            SyncProvider.TRAKT -> null
            SyncProvider.IXRIVO ->
                SyncUtils.getSecurePreferences(appContext.applicationContext)
                    .getString("continue_watching_payload", null)
            SyncProvider.WETRAKR ->
                MediaSyncHelper.createProfileStore(appContext, profileKey).getContinueWatchingPayload()
            // A profile with no linked service keeps no payload.
            SyncProvider.NONE -> null
        }

        // This runs even when the payload is null, so TRAKT and NONE profiles pass null to the
        // store.
        CatalogStore.setWatchlistJson(cachedJson, profileKey)
        MediaSyncHelper.restoreCachedList(context)
        if (profile.useRemoteContinueWatching) {
            // Fall back to the last cached Trakt payload while the main profile's list is still empty.
            if (profile.provider == SyncProvider.TRAKT &&
                profile.profileKey == "main" &&
                CatalogStore.continueWatchingFlow.value.isEmpty()
                ) {
                // If no shared app context is set, the fallback is skipped.
                sharedAppContext?.let { ctx ->
                    val traktJson = runCatching {
                        ctx.getSharedPreferences(
                            "ralvonia_app_progress_cache",
                            Context.MODE_PRIVATE
                        ).getString("trakt_continue_watching_json", null)
                    }.getOrNull()
                    // A blank, missing or unreadable value leaves the earlier store contents
                    // untouched.
                    if (!traktJson.isNullOrBlank()) {
                        CatalogStore.setWatchlistJson(traktJson, "main")
                    }
                }
            }

        }
    }
}
