package app.home

import androidx.activity.result.ActivityResult
import com.ralvonia.tv.AuthViewModel

// Mode 0 handles the Google sign-in activity result, any other mode forwards a string value.
private class AuthResultHandler(
    private val viewModel: AuthViewModel,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> {
            // Mode 0 expects an ActivityResult and other modes a String; any other value type
            // makes the cast throw.
            val result = value as ActivityResult
            viewModel.signInWithGoogleIntentResult(result.data)
            Unit
        }
        else -> AuthViewModel.onStringResult(viewModel, value as String)
    }
}
