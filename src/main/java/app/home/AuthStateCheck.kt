package app.home

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Checks whether the signed-in Firebase user has the Pro entitlement, caching the answer per uid.
 */
object AuthStateCheck {
    private val mutex = Mutex()

    // The last answer and the uid it was checked for; written only under the mutex.
    @Volatile
    private var cachedEntitlement: UserCacheEntry? = null

    suspend fun isCurrentProfileUnlocked(context: Context): Boolean {
        val uid = FirebaseAuth.getInstance().currentUser?.uid?.trim().orEmpty()
        if (uid.isEmpty()) return false

        // Fast path without the lock when this uid already has a cached answer.
        cachedUnlock(uid)?.let { return it }

        return mutex.withLock {
            // Checked again under the lock because another caller may have filled the cache while
            // this one waited.
            cachedUnlock(uid)?.let { return it }
            val unlocked = run {
                if (!AccountRepository.initFirebase(context)) return@run false
                val user = FirebaseAuth.getInstance().currentUser ?: return@run false
                AccountRepository.hasProEntitlement(context, user)
            }

            // Only trust and cache the answer if the signed-in user did not change meanwhile.
            val liveUid = FirebaseAuth.getInstance().currentUser?.uid?.trim().orEmpty()
            // If the user signed out or changed during the check, the answer is returned as false
            // and not cached.
            if (liveUid.isEmpty() || liveUid != uid) {
                false
            } else {
                cachedEntitlement = UserCacheEntry(liveUid, unlocked)
                unlocked
            }
        }
    }

    private fun cachedUnlock(uid: String): Boolean? {
        val key = uid.trim()
        val cached = cachedEntitlement ?: return null
        // Returns null when the cache belongs to another uid, forcing a fresh check.
        return cached.isPro.takeIf { key.isNotEmpty() && cached.uid == key }
    }
}
