/*
 * Sends the email and password to the view model; mode 0 signs in, and any other mode creates an
 * account.
 */
package app.home

import com.ralvonia.tv.AuthViewModel

class AuthActionHandler(
    private val viewModel: AuthViewModel,
    private val mode: Int
) : (String, String) -> Unit {
    override fun invoke(email: String, password: String) {
        when (mode) {
            0 -> viewModel.signInWithEmailPassword(email, password)
            else -> viewModel.createAccountWithEmailPassword(email, password)
        }
    }
}
