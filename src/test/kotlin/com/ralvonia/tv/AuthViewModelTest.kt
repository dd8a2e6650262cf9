package com.ralvonia.tv

import android.os.Looper
import app.home.AuthUiState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {

    private fun AuthViewModel.awaitState(what: String, check: (AuthUiState) -> Boolean): AuthUiState {
        val end = System.currentTimeMillis() + 20_000
        while (!check(uiState.value)) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what: ${uiState.value}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the main clock moves with real time
            Thread.sleep(20)
        }
        return uiState.value
    }

    /** Jobs 3 and 4: a new e-mail account gets its verification mail, then the bootstrap runs without Pro. */
    @Test
    fun creatingAnAccountSendsTheVerificationAndBootstrapsWithoutPro() {
        StandIns.start()
        val auth = AuthViewModel(RuntimeEnvironment.getApplication())
        auth.createAccountWithEmailPassword("viewer@example.org", "secret-123")
        auth.awaitState("verification message") { it.verificationInfoMessage != null }
        val state = auth.awaitState("bootstrapped user") { it.user != null && it.authReady && !it.isLoading }
        assertEquals("viewer@example.org", state.user!!.email)
        assertFalse(state.user!!.emailVerified)
        assertFalse(state.isProUser)
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        val auth = AuthViewModel(RuntimeEnvironment.getApplication())
        auth.createAccountWithEmailPassword("second@example.org", "secret-123")
        auth.awaitState("account") { it.verificationInfoMessage != null }
        auth.signOut()
        auth.signInWithEmailPassword("second@example.org", "not-the-password")
        val state = auth.awaitState("error") { it.error != null && !it.isLoading }
        assertNotNull(state.error)
    }
}
