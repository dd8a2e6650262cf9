package app.home

import android.content.Context
import com.ralvonia.tv.ProfileViewModel
import kotlinx.coroutines.flow.update

/**
 * Add a profile: pick a free slot id (kids → "kids", otherwise the first unused
 * optional key), save it to the account when the user is Pro, then update the
 * locally stored name, avatar and PIN and the [ProfileUiState].
 */
internal class AddProfileTask(
    private val viewModel: ProfileViewModel,
    private val isKids: Boolean,
    private val profileName: String,
    private val avatarIndex: Int?,
    private val pinInput: String?,
    private val accountInfo: StartupUser,
    private val context: Context
) {
    /**
     * Runs in a fixed order: capacity and slot checks, then the loading state, then the account
     * save (Pro users only), then local name/avatar/PIN writes, and finally the profile list is
     * merged into the state; any early return leaves only an error message set.
     */
    suspend operator fun invoke() {
        val state = viewModel._uiState.value
        // With three keys in allProfileKeys and three profiles already listed, no slot is free, so
        // no key lookup or save is attempted.
        if (state.profiles.size >= viewModel.allProfileKeys.size) {
            updateState { it.copy(error = "Maximum profiles reached") }
            return
        }
        val key = if (!isKids) {
            // Takes the first optional key in list order that no current profile uses, or null
            // once every optional key is taken.
            viewModel.nonKidsOptionalKeys.firstOrNull { k -> state.profiles.none { it.id == k } }
        } else {
            if (state.profiles.any { it.id == "kids" }) null else "kids"
        }
        if (key == null) {
            updateState {
                it.copy(
                    error = if (isKids) "Kids profile already exists"
                    else "No profile slots available"
                )
            }
            return
        }
        updateState { it.copy(isLoading = true, loadingMessage = "Saving profile…", error = null) }

        // A name of only spaces falls back to the slot key, so the stored name is never blank
        // here.
        val name = profileName.trim().ifBlank { key }
        val avatarFile = avatarIndex
            ?.takeIf { it in 0 until ProfileIconTable.count }
            ?.let { ProfileIconTable.keys[it] }
        // Kids profiles never get a PIN; others only a trimmed 4-digit one.
        val pin = pinInput?.trim()
            ?.takeIf { key != "kids" && it.length == 4 && it.all(Char::isDigit) }

        // Only the account save can fail here; for non-Pro users the block does nothing, so the
        // local writes always run.
        runCatching {
            if (state.isProUser) {
                AccountRepository.saveProfile(accountInfo.uid, key, name, avatarFile, pin)
            }
        }.onSuccess {
            val appContext = context.applicationContext
            val storedName = name.trim()
            appContext.getSharedPreferences("ralvonia_profile_names", Context.MODE_PRIVATE)
                .edit().apply {
                    if (storedName.isBlank()) remove(key) else putString(key, storedName)
                }.apply()
            if (avatarIndex != null) {
                ProfileAvatars.setProfileAvatar(
                    context,
                    key,
                    avatarIndex,
                    true
                )
            }
            if (pin != null) {
                appContext.getSharedPreferences("ralvonia_profile_pins", Context.MODE_PRIVATE)
                    .edit().putString(key, pin).apply()
            } else {
                appContext.getSharedPreferences("ralvonia_profile_pins", Context.MODE_PRIVATE)
                    .edit().remove(key).apply()
            }
            // hasProfilePin sees the PIN just written because SharedPreferences apply() updates
            // its in-memory copy at once; distinctBy keeps the first profile per id, so an
            // existing entry wins.
            updateState { current ->
                val profiles = (current.profiles + Profile(key, name, hasProfilePin(context, key)))
                    .distinctBy(Profile::id).sortedWith(viewModel::compareProfiles)
                current.copy(
                    profiles = profiles,
                    isLoading = false,
                    loadingMessage = "",
                    error = null
                )
            }
        }.onFailure { error ->
            updateState {
                it.copy(
                    isLoading = false,
                    loadingMessage = "",
                    error = error.message ?: "Failed to add profile"
                )
            }
        }
    }

    /**
     * MutableStateFlow.update retries on concurrent writes, so the transform may run more than
     * once.
     */
    private fun updateState(transform: (ProfileUiState) -> ProfileUiState) =
        viewModel._uiState.update(transform)
}
