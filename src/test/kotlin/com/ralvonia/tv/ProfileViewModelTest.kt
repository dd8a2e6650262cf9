/*
 * Drives ProfileViewModel directly, with the Robolectric application, one fixed user and no
 * activity. Each test builds its own view model, calls its add, delete or PIN methods, then waits
 * on uiState through awaitMain for local changes, or on the account's stored profile map through
 * awaitSyncedMain for synced ones.
 */
package com.ralvonia.tv

import app.home.AccountRepository
import app.home.Profile
import app.home.StartupUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Its uid is the key under which awaitSyncedMain reads the synced map.
     */
    private val user = StartupUser("uid-1", "viewer@example.org", true, false)

    /** A new profile takes the first free slot, with its name and a 4-digit PIN. */
    @Test
    fun addedProfileTakesTheFirstFreeSlot() {
        val profiles = ProfileViewModel()
        profiles.addProfile(app, user, " Ana ", isKids = false, pin = "1234")
        val state = profiles.uiState.awaitMain("new profile") { s -> s.profiles.any { it.id == "profile1" } }
        // The padded name comes back as "Ana", so it is trimmed; the PIN itself shows only as
        // hasPin.
        assertTrue(Profile("profile1", "Ana", hasPin = true) in state.profiles)
    }

    @Test
    fun slotRulesRefuseASecondKidsProfileAndDeletingMain() {
        val profiles = ProfileViewModel()
        profiles.addProfile(app, user, "Kids", isKids = true, pin = "9999")
        val kids = profiles.uiState.awaitMain("kids profile") { s -> s.profiles.any { it.id == "kids" } }
        // Given "9999", the kids profile still reports no PIN.
        assertTrue(kids.profiles.first { it.id == "kids" }.let { !it.hasPin })
        profiles.addProfile(app, user, "More kids", isKids = true, pin = null)
        assertEquals("Kids profile already exists", profiles.uiState.awaitMain("refusal") { it.error != null }.error)
        profiles.deleteProfile(app, user, "main")
        // Read at once, with no wait: deleteProfile must set this error before it returns, since
        // the error left by the kids refusal differs.
        assertEquals("Main profile cannot be deleted", profiles.uiState.value.error)
    }

    /**
     * A Pro user's PIN goes to the account's synced profile, and removing it clears it there
     * too, so the next profile load (which takes the synced PIN) does not lock the profile again.
     */
    @Test
    fun removedPinIsClearedFromTheSyncedProfile() {
        val profiles = ProfileViewModel()
        // isProUser = true is what sends the PIN to the synced profile.
        profiles.setProfiles(app, emptyList(), isProUser = true)
        profiles.setProfilePin(app, user, "main", "1234")
        awaitSyncedMain("the PIN synced") { it["profilePin"] == "1234" }
        assertTrue(profiles.removeProfilePin(app, user, "main", "1234"))
        awaitSyncedMain("the PIN cleared") { !it.containsKey("profilePin") }
    }

    private fun awaitSyncedMain(what: String, check: (Map<String, Any?>) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // Fetches every 50 ms; the check runs before the deadline test, so the last fetch is still
        // judged, and a timeout shows the last map.
        while (true) {
            val synced = runBlocking { AccountRepository.fetchProfileMap(user.uid, "main") }
            if (check(synced)) return
            if (System.currentTimeMillis() > end) throw AssertionError("no $what: $synced")
            Thread.sleep(50)
        }
    }
}
