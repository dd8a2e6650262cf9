/*
 * Pushes locally stored profile names, avatars and PINs to the account, one profile at a time, but
 * only for values the remote copy lacks. A profile with nothing to send makes no save call.
 */
package app.home

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshProfileNames(
    profiles: List<StartupProfile>,
    context: Context,
    accountId: String,
) {
    for (selectedProfile in profiles) {
        val profileKey = selectedProfile.key
        val localName =
            context.applicationContext.getSharedPreferences("ralvonia_profile_names", 0)
                .getString(profileKey, null)
                ?.takeIf { it.isNotBlank() } ?: profileKey

        val localAvatar: Int? = ProfileAvatars.getProfileAvatar(context, profileKey)

        val nameToSync =
            localName.takeIf {
                // A name is sent only when the remote did not supply one and a stored non-blank
                // name exists. The profile key is the fallback, so it never counts as a name.
                selectedProfile.nameFromRemote.not() && it.isNotBlank() && it != profileKey
            }
        // An avatar is sent only when the remote has no avatar index; the local index is mapped
        // through ProfileIconTable.keys.
        val avatarToSync =
            localAvatar?.takeIf {
                selectedProfile.avatarIndex == null
            }?.let { ProfileIconTable.keys[it] }
        val pinToSync =
            if (profileKey == "kids" || selectedProfile.pinFromRemote) {
                null
            } else {
                context.applicationContext.getSharedPreferences("ralvonia_profile_pins", 0)
                    .getString(profileKey, null)
                    ?.trim()
                    ?.takeIf { it.length == 4 && it.all(Char::isDigit) }
            }
        if (nameToSync != null || avatarToSync != null || pinToSync != null) {
            // Save failures are discarded, so one profile's error does not stop the loop.
            runCatching {
                withContext(Dispatchers.IO) {
                    AccountRepository.saveProfile(accountId, profileKey, nameToSync, avatarToSync, pinToSync)
                }
            }
        }
    }
}
