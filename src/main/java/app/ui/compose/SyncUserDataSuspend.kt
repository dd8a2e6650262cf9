/*
 * Calls MetaEnricher.clearProgress with the user's uid and both keys, and discards any exception
 * the call throws.
 */
package app.ui.compose

import app.playback2.MetaEnricher
import com.google.firebase.auth.FirebaseUser

class SyncUserDataSuspend(private val user: FirebaseUser, private val profileKey: String, private val traktKey: String) {
    suspend fun run(): Unit = runCatching { MetaEnricher.clearProgress(user.uid, profileKey, traktKey) }.let {}
}
