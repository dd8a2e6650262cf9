/*
 * Keeps the profile picker's state in one StateFlow and changes it when profiles are loaded,
 * selected, entered or edited. Selecting a profile starts a single cancellable entry job. The job
 * passes ProfileActivator's progress messages into the loading message and ends either with a
 * navigate flag or with an error. The UI must call the matching handled methods to reset the
 * navigation, entry-buffer and auto-select flags. Names and PINs live in two SharedPreferences
 * files, and for pro users each edit is also sent in the background under an account uid.
 */
package com.ralvonia.tv

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.home.AccountRepository
import app.home.AddProfileTask
import app.home.StartupUser
import app.home.fetchStreams
import app.home.lookupProvider
import app.home.ProfileAvatars
import app.home.ProfileDeleter
import app.home.refreshProfileNames
import app.home.ProfileUiState
import app.home.Profile
import app.home.reportSource
import app.home.saveSources
import app.home.StartupProfile
import app.home.StartupProfilePrefs
import app.home.checkProfilePin
import app.home.hasProfilePin
import app.startup.Failed
import app.startup.ProfileActivator
import app.startup.Ready
import app.startup.StartupStage
import app.startup.StartupTracker
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class ProfileViewModel : ViewModel() {
    internal val allProfileKeys = listOf("main", "kids", "profile1", "profile2", "profile3")
    internal val nonKidsOptionalKeys = listOf("profile1", "profile2", "profile3")

    /**
     * Starts with a single default Profile so the picker list is never empty before setProfiles
     * runs; setProfiles keeps the same fallback when the backend returns nothing.
     */
    internal val _uiState = MutableStateFlow(
        ProfileUiState(listOf(Profile()), false, false, "", null, false, false, null, 0L, null)
    )
    val uiState: StateFlow<ProfileUiState> = _uiState

    /**
     * Holds the entry currently in flight so a new selection cancels it before starting another.
     */
    private var profileEntryJob: Job? = null
    /**
     * Ids start at 1 because 0L in the state means no pending auto-select. Every request takes a
     * fresh id, so an acknowledgement for an older request can be told apart from the current one.
     */
    private var nextAutoSelectRequestId = 1L
    fun onProfileSelected(context: Context, authUser: StartupUser, profile: Profile) {
        profileEntryJob?.cancel()
        profileEntryJob = viewModelScope.launch {
            completeProfileEntry(context, authUser, profile.id)
        }
    }

    /**
     * Clears the pending auto-select only when the id still matches. For example, if requests 1
     * and 2 are issued and handled(1) arrives late, the state still holds 2 and is returned
     * unchanged.
     */
    fun onProfilePickerAutoSelectHandled(requestId: Long) {
        _uiState.update { state ->
            if (state.pendingProfileAutoSelectRequestId == requestId) {
                state.copy(
                    pendingProfileAutoSelectRequestId = 0L,
                    pendingProfileAutoSelectId = null,
                )
            } else {
                state
            }
        }
    }

    /**
     * Sets the selection and the pending request together, and clears any navigation flag and
     * error left over from an earlier entry attempt.
     */
    fun requestProfilePickerAutoSelect(profileId: String) {
        val requestId = nextAutoSelectRequestId++
        _uiState.update {
            it.copy(
                selectedProfileId = profileId,
                navigateToMainTabs = false,
                error = null,
                pendingProfileAutoSelectRequestId = requestId,
                pendingProfileAutoSelectId = profileId,
            )
        }
    }

    /**
     * Enters the loading state and clears any pending auto-select, since entry is already under
     * way. On Ready the entry buffer stays active until onProfileEntryBufferRevealFinished turns
     * it off; on Failed it is turned off at once.
     */
    private suspend fun completeProfileEntry(activity: Context, auth: StartupUser, profileId: String) {
        _uiState.update {
            it.copy(
                isLoading = true,
                profileEntryBufferActive = true,
                loadingMessage = "Syncing profile…",
                selectedProfileId = profileId,
                navigateToMainTabs = false,
                error = null,
                pendingProfileAutoSelectRequestId = 0L,
                pendingProfileAutoSelectId = null,
            )
        }

        // Progress messages from the activation are shown as the loading message.
        val outcome = ProfileActivator.activateProfile(activity, auth, profileId) { message: String ->
            _uiState.update { it.copy(loadingMessage = message) }
        }

        when (outcome) {
            Ready -> {
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        profileEntryBufferActive = true,
                        loadingMessage = "",
                        navigateToMainTabs = true,
                        error = null,
                    )
                }
            }
            is Failed -> {
                // On failure, saves a null selected profile and sets the startup stage back to
                // ChoosingProfile, with the failure message as the reason.
                StartupProfilePrefs.saveSelectedProfile(activity, null)
                StartupTracker.setStage(StartupStage.ChoosingProfile, "entry failed: ${outcome.message}")
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        profileEntryBufferActive = false,
                        loadingMessage = "",
                        navigateToMainTabs = false,
                        error = outcome.message,
                    )
                }
            }
        }
    }

    fun onProfileEntryBufferRevealFinished() {
        _uiState.update { it.copy(profileEntryBufferActive = false) }
    }

    fun onProfileNavigationHandled() {
        _uiState.update { it.copy(navigateToMainTabs = false) }
    }

    /**
     * For each arranged backend profile, mirrors any remote name, avatar and PIN into local
     * storage first. It then builds the Profile from local storage, so hasPin and the name reflect
     * what was just written.
     */
    fun setProfiles(
        context: Context,
        startupProfiles: List<StartupProfile>,
        isProUser: Boolean,
        initialSelectedProfileId: String? = null,
    ) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid.orEmpty()
        val backendProfiles = AccountRepository.arrangeProfiles(startupProfiles)
        val normalized = backendProfiles.map { backendProfile ->
            val profileKey = backendProfile.key
            val displayName = backendProfile.displayName
            // Runs only when the name came from the remote. A blank remote name removes the local
            // entry, so the backend display name is used further down.
            if (backendProfile.nameFromRemote) {
                val remoteName = displayName.trim()
                val editor = context.applicationContext
                    .getSharedPreferences("ralvonia_profile_names", android.content.Context.MODE_PRIVATE)
                    .edit()
                if (remoteName.isBlank()) {
                    editor.remove(profileKey)
                } else {
                    editor.putString(profileKey, remoteName)
                }
                editor.apply()
            }
            backendProfile.avatarIndex?.let { avatarIndex ->
                ProfileAvatars.setProfileAvatar(context, profileKey, avatarIndex, isPrimary = false)
            }
            // The kids profile never takes a PIN from the remote. A null remote PIN deletes the
            // local one. A malformed value such as "123" or "12a4" leaves any existing local PIN
            // untouched.
            if (profileKey != "kids" && backendProfile.pinFromRemote) {
                val remotePin = backendProfile.remotePin
                if (remotePin == null) {
                    context.applicationContext
                        .getSharedPreferences("ralvonia_profile_pins", android.content.Context.MODE_PRIVATE)
                        .edit()
                        .remove(profileKey)
                        .apply()
                } else {
                    val cleanPin = remotePin.trim()
                    // Only a 4-digit PIN is stored locally.
                    if (cleanPin.length == 4 && cleanPin.all { it.isDigit() }) {
                        context.applicationContext
                            .getSharedPreferences("ralvonia_profile_pins", android.content.Context.MODE_PRIVATE)
                            .edit()
                            .putString(profileKey, cleanPin)
                            .apply()
                    }
                }
            }
            // A locally stored non-blank name wins over the backend display name.
            val localName = context.applicationContext
                .getSharedPreferences("ralvonia_profile_names", android.content.Context.MODE_PRIVATE)
                .getString(profileKey, null)
                ?.takeIf { it.isNotBlank() }
                ?: displayName
            Profile(
                id = profileKey,
                name = localName,
                hasPin = hasProfilePin(context, profileKey),
            )
        }
        // Applies the requested selection only if it is among the loaded profiles. For example,
        // "profile3" is ignored when the backend did not return it, and the previous selection is
        // kept.
        val selectedProfileId = initialSelectedProfileId?.takeIf { selectedId ->
            normalized.any { it.id == selectedId }
        }
        _uiState.update {
            it.copy(
                profiles = if (normalized.isNotEmpty()) normalized else listOf(Profile()),
                selectedProfileId = selectedProfileId ?: it.selectedProfileId,
                isProUser = isProUser,
            )
        }
        // Name refresh runs on IO only when a Firebase user is signed in and the account is pro.
        if (uid.isNotBlank() && isProUser) {
            viewModelScope.launch(Dispatchers.IO) {
                refreshProfileNames(backendProfiles, context, uid)
            }
        }
    }

    fun addProfile(
        context: Context,
        authUser: StartupUser,
        name: String,
        isKids: Boolean,
        pin: String?,
        avatarIndex: Int? = null,
    ) {
        // AddProfileTask receives this view model and is invoked at once inside the launched
        // coroutine.
        viewModelScope.launch {
            AddProfileTask(this@ProfileViewModel, isKids, name, avatarIndex, pin, authUser, context)()
        }
    }

    fun deleteProfile(context: Context, authUser: StartupUser, profileId: String) {
        // The main profile is refused with an error in the state, and no delete coroutine is
        // launched.
        if (profileId == "main") {
            _uiState.update { it.copy(error = "Main profile cannot be deleted") }
            return
        }
        viewModelScope.launch {
            ProfileDeleter(this@ProfileViewModel, authUser, profileId, context).delete()
        }
    }

    /**
     * A blank name falls back to the profile id. For example, renaming "profile2" to "   " stores
     * and shows "profile2". The UI list is updated right away; the remote save happens only when
     * proAccountSyncUid yields a uid.
     */
    fun renameProfile(context: Context, auth: StartupUser?, profileId: String, name: String) {
        val clean = name.trim().ifBlank { profileId }
        val storedName = clean.trim()
        val editor = context.applicationContext
            .getSharedPreferences("ralvonia_profile_names", android.content.Context.MODE_PRIVATE)
            .edit()
        if (storedName.isBlank()) {
            editor.remove(profileId)
        } else {
            editor.putString(profileId, storedName)
        }
        editor.apply()
        _uiState.update { state ->
            state.copy(
                profiles = state.profiles.map { profile ->
                    if (profile.id == profileId) profile.copy(name = clean) else profile
                },
                error = null,
            )
        }
        proAccountSyncUid(auth?.uid)?.let { uid ->
            viewModelScope.launch(Dispatchers.IO) {
                saveSources(uid, profileId, clean)
            }
        }
    }

    fun setProfileAvatar(
        context: Context,
        auth: StartupUser?,
        profileId: String,
        avatarIndex: Int,
    ) {
        ProfileAvatars.setProfileAvatar(context, profileId, avatarIndex, true)
        proAccountSyncUid(auth?.uid)?.let { uid ->
            viewModelScope.launch(Dispatchers.IO) {
                lookupProvider(uid, profileId, avatarIndex)
            }
        }
    }

    /**
     * Validates before anything is stored. The kids profile is refused, and the PIN is trimmed and
     * must be exactly four digits. For example, " 1234 " is accepted as "1234", while "12345" sets
     * the "PIN must be 4 digits" error and returns.
     */
    fun setProfilePin(context: Context, auth: StartupUser?, profileId: String, pin: String) {
        if (profileId == "kids") {
            _uiState.update { it.copy(error = "Kids profile cannot have a PIN") }
            return
        }
        val cleanPin = pin.trim()
        if (cleanPin.length != 4 || !cleanPin.all { it.isDigit() }) {
            _uiState.update { it.copy(error = "PIN must be 4 digits") }
            return
        }
        val storedPin = cleanPin.trim()
        if (storedPin.length == 4 && storedPin.all { it.isDigit() }) {
            context.applicationContext
                .getSharedPreferences("ralvonia_profile_pins", android.content.Context.MODE_PRIVATE)
                .edit()
                .putString(profileId, storedPin)
                .apply()
        }
        // Marks only the matching profile as having a PIN and clears any earlier error.
        _uiState.update { state ->
            state.copy(
                profiles = state.profiles.map { profile ->
                    if (profile.id == profileId) profile.copy(hasPin = true) else profile
                },
                error = null,
            )
        }
        proAccountSyncUid(auth?.uid)?.let { uid ->
            viewModelScope.launch(Dispatchers.IO) {
                reportSource(uid, profileId, cleanPin)
            }
        }
    }

    /**
     * Returns false and sets the "Incorrect PIN" error when the supplied PIN does not pass
     * checkProfilePin. Otherwise it deletes the stored PIN, clears hasPin for that profile,
     * launches the pro sync if there is a uid, and returns true.
     */
    fun removeProfilePin(context: Context, auth: StartupUser?, profileId: String, pin: String): Boolean {
        if (!checkProfilePin(context, profileId, pin)) {
            _uiState.update { it.copy(error = "Incorrect PIN") }
            return false
        }
        context.applicationContext
            .getSharedPreferences("ralvonia_profile_pins", android.content.Context.MODE_PRIVATE)
            .edit()
            .remove(profileId)
            .apply()
        _uiState.update { state ->
            state.copy(
                profiles = state.profiles.map { profile ->
                    if (profile.id == profileId) profile.copy(hasPin = false) else profile
                },
                error = null,
            )
        }
        proAccountSyncUid(auth?.uid)?.let { uid ->
            viewModelScope.launch(Dispatchers.IO) {
                fetchStreams(uid, profileId)
            }
        }
        return true
    }

    /**
     * Orders profiles as AccountRepository.arrangeProfiles does: the others in profileKeys order,
     * unknown ids after them, and main last.
     */
    internal fun compareProfiles(a: Profile, b: Profile): Int {
        // An id at index i in AccountRepository.profileKeys ranks i, and an id not in the list
        // ranks profileKeys.size, after every listed key. "main" ranks Int.MAX_VALUE only when it
        // appears in profileKeys, which places it after everything else.
        fun rank(id: String): Int = when (val index = AccountRepository.profileKeys.indexOf(id)) {
            -1 -> AccountRepository.profileKeys.size
            else -> if (id == "main") Int.MAX_VALUE else index
        }
        return rank(a.id).compareTo(rank(b.id))
    }

    // Uid to sync profile changes to, only for pro users; falls back to the signed-in Firebase user.
    private fun proAccountSyncUid(authUid: String?): String? {
        // Non-pro accounts get null, so none of the edit methods launch a remote call.
        if (!_uiState.value.isProUser) return null
        // A blank auth uid is treated as missing and falls through to the Firebase current user.
        authUid?.takeIf { it.isNotBlank() }?.let { return it }
        FirebaseAuth.getInstance().currentUser?.uid?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }
}
