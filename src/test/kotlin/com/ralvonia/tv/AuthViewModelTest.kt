/*
 * Exercises AuthViewModel through its uiState flow and waits on each step with awaitMain, because
 * the view model's work runs on the main looper.
 */
package com.ralvonia.tv

import com.ralvonia.tv.run.ProgramTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest : ProgramTest() {

    /** A new e-mail account gets its verification mail, then the bootstrap runs without Pro. */
    @Test
    fun creatingAnAccountSendsTheVerificationAndBootstrapsWithoutPro() {
        val auth = AuthViewModel(RuntimeEnvironment.getApplication())
        auth.createAccountWithEmailPassword("viewer@example.org", "secret-123")
        // The verification message and the bootstrapped user are awaited as separate states.
        // isLoading must be false so that the user fields have their final values.
        auth.uiState.awaitMain("verification message") { it.verificationInfoMessage != null }
        val state = auth.uiState.awaitMain("bootstrapped user") { it.user != null && it.authReady && !it.isLoading }
        assertEquals("viewer@example.org", state.user!!.email)
        assertFalse(state.user!!.emailVerified)
        assertFalse(state.isProUser)
    }

    /**
     * Creates an account, signs out, then signs in with another password. Only a non-null error is
     * asserted, not its wording.
     */
    @Test
    fun aWrongPasswordShowsTheError() {
        val auth = AuthViewModel(RuntimeEnvironment.getApplication())
        auth.createAccountWithEmailPassword("second@example.org", "secret-123")
        // Waiting for the verification message makes sure the account exists before sign-out.
        auth.uiState.awaitMain("account") { it.verificationInfoMessage != null }
        auth.signOut()
        auth.signInWithEmailPassword("second@example.org", "not-the-password")
        val state = auth.uiState.awaitMain("error") { it.error != null && !it.isLoading }
        assertNotNull(state.error)
    }
}
