/*
 * Deletes a profile through AccountRepository and mirrors progress in the view model's UI state.
 * The state is set to loading first. On success, the profile's stored name, PIN and avatar entries
 * are removed and the profile is dropped from the list. On failure, the error message is shown
 * instead.
 */
package app.home

import android.content.Context
import com.ralvonia.tv.ProfileViewModel
import kotlinx.coroutines.flow.update

internal class ProfileDeleter(
    private val viewModel: ProfileViewModel,
    private val profileRef: StartupUser,
    private val profileId: String,
    private val context: Context,
) {
    suspend fun delete() {
        // Clears any earlier error before the remote call starts.
        viewModel._uiState.update {
            it.copy(
                    isLoading = true,
                    loadingMessage = "Deleting profile…",
                    error = null,
            )
        }
        runCatching { AccountRepository.deleteProfile(profileRef.uid, profileId) }
            .onSuccess {
                // Each of the three preference files is keyed by profile id, so removing that key
                // leaves other profiles untouched.
                context.applicationContext.getSharedPreferences("ralvonia_profile_names", android.content.Context.MODE_PRIVATE).edit().remove(profileId).apply()
                context.applicationContext.getSharedPreferences("ralvonia_profile_pins", android.content.Context.MODE_PRIVATE).edit().remove(profileId).apply()
                context.applicationContext.getSharedPreferences("ralvonia_profile_avatars", android.content.Context.MODE_PRIVATE).edit().remove(profileId).apply()
                ProfileAvatars.avatarVersion.update { it + 1 }
                // The check runs before the state update below, which clears selectedProfileId.
                // The persisted selection is cleared too, so a deleted profile is not restored
                // later.
                val wasSelected = viewModel._uiState.value.selectedProfileId == profileId
                if (wasSelected) StartupProfilePrefs.saveSelectedProfile(context, null)
                viewModel._uiState.update { current ->
                    val updatedProfiles = current.profiles.filterNot { it.id == profileId }
                    current.copy(
                        isLoading = false,
                        profiles = updatedProfiles,
                        selectedProfileId = if (wasSelected) null else current.selectedProfileId,
                        error = null,
                        loadingMessage = "",
                    )
                }
            }
            .onFailure {
                viewModel._uiState.update { current ->
                    current.copy(
                        isLoading = false,
                        error = it.message ?: "Failed to delete profile",
                        loadingMessage = "",
                    )
                }
            }
    }
}
