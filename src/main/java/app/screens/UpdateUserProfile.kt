package app.screens

import app.playback2.MetaEnricher
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CoroutineScope

// Sends the user's profile fields to the store; any failure is discarded.
class UpdateUserProfile(
    private val user: FirebaseUser,
    private val displayName: String?,
    private val avatarUrl: String?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Exceptions from reading the uid or from the call are swallowed. The caller never sees a
     * failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val userId = user.uid
            MetaEnricher.clearProgress(userId, displayName, avatarUrl)
        }
    }
}
