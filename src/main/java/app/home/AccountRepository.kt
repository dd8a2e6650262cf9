/*
 * Handles account work for the app on top of Firebase Auth, Firestore and RevenueCat. It covers
 * startup bootstrap, the Pro entitlement check, reading and writing profile maps in the per-user
 * accountSync document, and loading the provider keys for a scrape session. Startup runs
 * bootstrap, which initializes Firebase, checks Pro and, only for Pro users, loads profiles with
 * retries. Each accountSync server read is stored in AccountSyncCache, and fetchProfileData can
 * consume that entry once instead of reading again. Scrape sessions are serialized by scrapeMutex
 * and remembered in session.
 */
package app.home

import android.app.Application
import android.content.Context
import android.os.SystemClock
import app.cache.CachedEntry
import app.model.BellebexResolver
import app.startup.StartupLog
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object AccountRepository {
    /**
     * Set only after both the key fetch and the add-ons load succeed, and reset to null when
     * either fails. It is volatile so that reads outside the mutex see the latest value.
     */
    @Volatile var session: ScrapeSession? = null
    private val scrapeMutex = Mutex()

    /**
     * Fixes which accountSync fields are read as profiles and their order before arrangeProfiles
     * moves main to the end. Any other field in the document is ignored.
     */
    val profileKeys = listOf("main", "profile1", "profile2", "profile3", "kids")

    suspend fun bootstrap(app: Application, onProgress: (String) -> Unit): StartupBootstrapResult {
        onProgress("Preparing Firebase")
        // Without Firebase there is no signed-in user to check, so the result carries neither a
        // user nor profiles.
        if (!initFirebase(app)) {
            StartupLog.logFailure("bootstrap.firebase", "Firebase not initialized", null)
            return StartupBootstrapResult(null)
        }
        val current = FirebaseAuth.getInstance().currentUser
            ?: return StartupBootstrapResult(null)

        onProgress("Checking Pro subscription")
        var presentedPro = timedProCheck(app, current, "bootstrap.revenuecat")
        // A false result is checked once more after a short pause. hasProEntitlement turns every
        // failure into false, so a transient RevenueCat error gets a second chance.
        if (!presentedPro) {
            onProgress("Rechecking Pro subscription")
            delay(350)
            presentedPro = timedProCheck(app, current, "bootstrap.revenuecat.recheck")
        }
        val startupUser = StartupUser(
            uid = current.uid,
            email = current.email,
            emailVerified = current.isEmailVerified,
            isProUser = presentedPro,
        )

        if (!presentedPro) {
            onProgress("Pro subscription inactive")
            StartupLog.logStep("bootstrap.done", "pro=false")
            // Non-Pro users skip the Firestore sync entirely and get a single default profile.
            return StartupBootstrapResult(
                authenticatedUser = startupUser,
                profiles = listOf(StartupProfile()),
            )
        }

        onProgress("Syncing account")
        return coroutineScope { startupUser.withSyncedAccount() }
    }

    suspend fun loadAccountWithRetry(uid: String): List<StartupProfile>? {
        // Makes four attempts, waiting 0, 400, 900 and 1800 ms before each, so the last attempt
        // starts after at least 3.1 s of waiting in total.
        for (delayMs in listOf(0L, 400L, 900L, 1_800L)) {
            if (delayMs > 0) delay(delayMs)
            try {
                return fetchAccountSync(uid)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that a cancelled startup stops here instead of being
                // retried as if it were a fetch error.
                throw error
            } catch (error: Throwable) {
                // Retry after the next delay.
            }
        }
        // Null tells the caller that every attempt failed, which is different from an empty
        // profile list.
        return null
    }

    /**
     * Logs how long the entitlement check took under the given step name. The result and any
     * exception pass through unchanged.
     */
    private suspend fun timedProCheck(context: Context, user: FirebaseUser, step: String): Boolean {
        val start = SystemClock.elapsedRealtime()
        return try {
            hasProEntitlement(context, user).also {
                StartupLog.logStep(step, "${SystemClock.elapsedRealtime() - start}ms")
            }
        } catch (cancelled: CancellationException) {
            StartupLog.logStep(step, "cancelled after ${SystemClock.elapsedRealtime() - start}ms")
            throw cancelled
        } catch (error: Throwable) {
            StartupLog.logFailure(step, "${SystemClock.elapsedRealtime() - start}ms", error)
            throw error
        }
    }

    /**
     * When the retries fail, the user still gets a default profile, and profilesSyncFailed records
     * that it did not come from the server.
     */
    private suspend fun StartupUser.withSyncedAccount(): StartupBootstrapResult {
        val sync = loadAccountWithRetry(uid)
        return StartupBootstrapResult(
            authenticatedUser = this,
            profiles = sync ?: listOf(StartupProfile()),
            profilesSyncFailed = sync == null,
        )
    }

    fun initFirebase(context: Context): Boolean {
        val appContext = context.applicationContext
        return try {
            if (FirebaseApp.getApps(appContext).isEmpty()) {
                FirebaseApp.initializeApp(appContext)
            }
            // Switches Firestore to an in-memory local cache. This makes the reads that do not ask
            // for the server use only what is cached in memory during this process.
            FirebaseFirestore.getInstance().firestoreSettings = FirebaseFirestoreSettings.Builder()
                .setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
                .build()
            true
        } catch (error: IllegalStateException) {
            // Firebase counts as ready when an app already exists.
            FirebaseApp.getApps(appContext).isNotEmpty()
        } catch (error: Throwable) {
            false
        }
    }

    /**
     * Returns an empty list on a missing document, a missing or mistyped field, or any failure
     * other than cancellation.
     */
    suspend fun fetchCatalogs(uid: String): List<Map<String, Any?>> = runCatching {
        val snapshot = Firebase.firestore.collection("catalogs").document(uid).get().await()
        @Suppress("UNCHECKED_CAST")
        (snapshot.data?.get("catalogs") as? List<Map<String, Any?>>).orEmpty()
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        emptyList()
    }

    /**
     * A Firestore update removes only this profile's field and leaves the other profiles alone.
     * Failures, including a missing document, reach the caller.
     */
    suspend fun deleteProfile(uid: String, profileKey: String) {
        Firebase.firestore.collection("accountSync")
            .document(uid)
            .update(mapOf(profileKey to FieldValue.delete()))
            .await()
    }

    suspend fun saveProfile(uid: String, profileKey: String, name: String?, image: String?, pin: String?) {
        val fields = buildMap<String, Any> {
            // A blank name or image is left out of the map. Because the write merges, the stored
            // value is then kept rather than erased.
            val trimmedName = name?.trim().orEmpty()
            if (trimmedName.isNotBlank()) put("profileName", trimmedName)
            val trimmedImage = image?.trim().orEmpty()
            if (trimmedImage.isNotBlank()) put("profileImage", trimmedImage)
            val trimmedPin = pin?.trim().orEmpty()
            // The kids profile never stores a PIN.
            if (trimmedPin.length == 4 && trimmedPin.all { it.isDigit() } && profileKey != "kids") {
                put("profilePin", trimmedPin)
            } else if (pin == "") {
                // An empty PIN (fetchStreams, after removeProfilePin) clears the stored one, so the
                // next profile load does not bring it back.
                put("profilePin", FieldValue.delete())
            }
        }
        // Merging writes only the fields built above inside this profile's map. Other fields of
        // the profile and other profiles stay as stored.
        Firebase.firestore.collection("accountSync")
            .document(uid)
            .set(mapOf(profileKey to fields), SetOptions.merge())
            .await()
    }

    // Puts every non-main profile first, followed by the main profile (or a default one).
    fun arrangeProfiles(profiles: List<StartupProfile>): List<StartupProfile> {
        // Only the first "main" entry is kept. Example: [main, kids, profile1] becomes [kids,
        // profile1, main].
        val main = profiles.firstOrNull { it.key == "main" }
        // If no profile has key "main", a default one is appended, so the result is never empty.
        val mainOnly = listOf(main ?: StartupProfile())
        return profiles.filter { it.key != "main" } + mainOnly
    }

    suspend fun fetchBellebexKeys(uid: String): Map<String, String>? = runCatching {
        // Reads from the server only, so a cached copy cannot stand in for the current keys.
        val snapshot = Firebase.firestore.collection("bellebexKeys")
            .document(uid)
            .get(Source.SERVER)
            .await()
        val data = snapshot.data.orEmpty()
        // Some stored field names differ from the keys returned here. A missing or non-string
        // field becomes "", while a failed read gives null.
        mapOf(
            "torbox" to ((data["torBox"] as? String) ?: ""),
            "premiumize" to ((data["premiumize"] as? String) ?: ""),
            "realdebrid" to ((data["realBellebex"] as? String) ?: ""),
            "privivik" to ((data["privivik"] as? String) ?: ""),
            "alldebrid" to ((data["allBellebex"] as? String) ?: ""),
        )
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        null
    }

    suspend fun hasProEntitlement(context: Context, user: FirebaseUser): Boolean = try {
        val uid = user.uid
        // RevenueCat is configured once with the Firebase uid. Later calls for a different uid log
        // in as that user instead of configuring it again.
        if (!Purchases.isConfigured) {
            Purchases.configure(
                PurchasesConfiguration.Builder(context, "goog_REVENUECAT_API_KEY")
                    .appUserID(uid)
                    .build()
            )
        } else if (Purchases.sharedInstance.appUserID != uid) {
            Purchases.sharedInstance.logIn(uid)
        }
        // Turns the RevenueCat callback into a suspending call. An error resumes with an
        // exception, which the catch below turns into false.
        val info = suspendCancellableCoroutine<CustomerInfo> { continuation ->
            Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
                override fun onReceived(customerInfo: CustomerInfo) {
                    continuation.resume(customerInfo)
                }

                override fun onError(error: PurchasesError) {
                    continuation.resumeWithException(IllegalStateException(error.message))
                }
            })
        }
        // Pro means an active entitlement with the identifier "pro". Any thrown error leaves the
        // result false.
        info.entitlements.active.containsKey("pro")
    } catch (error: Throwable) {
        false
    }

    suspend fun fetchProfileMap(uid: String, profileKey: String): Map<String, Any?> = runCatching {
        // Reads the whole accountSync document and keeps only the one profile's map. Any failure
        // other than cancellation gives an empty map.
        val snapshot = Firebase.firestore.collection("accountSync").document(uid).get().await()
        @Suppress("UNCHECKED_CAST")
        (snapshot.data?.get(profileKey) as? Map<String, Any?>).orEmpty()
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        emptyMap()
    }

    suspend fun fetchProfileData(uid: String, profileKey: String): Map<String, Any?> {
        // The bootstrap read is reused once, and only while it is at most a minute old.
        val cached: Map<String, Any?>? = synchronized(AccountSyncCache) {
            val entry = AccountSyncCache.entry
            if (entry != null) {
                // The entry is cleared even when it does not match, so it can be used at most
                // once. Example: read at 0 s and asked at 45 s, it is reused; asked at 61 s, it
                // goes to Firestore.
                AccountSyncCache.entry = null
                if (entry.key == uid && SystemClock.elapsedRealtime() - entry.timestampMs <= 60_000L) {
                    @Suppress("UNCHECKED_CAST")
                    entry.value as Map<String, Any?>
                } else {
                    null
                }
            } else {
                null
            }
        }
        if (cached != null) {
            StartupLog.logStep("profile.data", "reused bootstrap accountSync read")
            @Suppress("UNCHECKED_CAST")
            return (cached[profileKey] as? Map<String, Any?>) ?: emptyMap()
        }
        val start = SystemClock.elapsedRealtime()
        return try {
            fetchProfileMap(uid, profileKey).also {
                StartupLog.logStep("profile.data.fetch", "${SystemClock.elapsedRealtime() - start}ms")
            }
        } catch (cancelled: CancellationException) {
            StartupLog.logStep("profile.data.fetch", "cancelled after ${SystemClock.elapsedRealtime() - start}ms")
            throw cancelled
        } catch (error: Throwable) {
            StartupLog.logFailure("profile.data.fetch", "${SystemClock.elapsedRealtime() - start}ms", error)
            throw error
        }
    }

    suspend fun fetchAccountSync(uid: String): List<StartupProfile> {
        // Does not catch errors. Failures propagate so that loadAccountWithRetry can retry them.
        val snapshot = Firebase.firestore.collection("accountSync")
            .document(uid)
            .get(Source.SERVER)
            .await()
        val data: Map<String, Any?> = snapshot.data.orEmpty()
        synchronized(AccountSyncCache) {
            // Stores the whole document, not one profile, because fetchProfileData may later pick
            // any profile key from it.
            AccountSyncCache.entry = CachedEntry(uid, SystemClock.elapsedRealtime(), data)
        }
        val profiles = ArrayList<StartupProfile>()
        for (key in profileKeys) {
            @Suppress("UNCHECKED_CAST")
            val map = data[key] as? Map<String, Any?> ?: continue
            val name = (map["profileName"] as? String)?.trim() ?: ""
            val rawPin = map["profilePin"]
            val hasPin: Boolean
            val pin: String?
            if (rawPin == null) {
                hasPin = false
                pin = null
            } else {
                // A present but malformed PIN still sets hasPin, with pin null. For example,
                // "12a4" gives hasPin = true and pin = null.
                val trimmedPin = (rawPin as? String)?.trim() ?: ""
                hasPin = true
                pin = trimmedPin.takeIf { it.length == 4 && it.all { ch -> ch.isDigit() } }
            }
            val displayName = if (name.isBlank()) key else name
            // The icon is stored as an index, an index string or an icon path.
            val image = map["profileImage"]
            val iconCount = ProfileIconTable.count
            val iconIndex: Int? = when (image) {
                null -> null
                is Number -> image.toInt().takeIf { it >= 0 && it < iconCount }
                is String -> {
                    val path = image.trim()
                    if (path.isEmpty()) {
                        null
                    } else {
                        val paths = ProfileIconTable.paths
                        // Resolution order: a number string in range, then an exact path, then the
                        // same last path segment. With 10 icons, "3" gives 3, while "12" fails the
                        // range check and goes on to the path lookups.
                        path.toIntOrNull()?.takeIf { it >= 0 && it < iconCount }
                            ?: paths.indexOf(path).takeIf { it >= 0 }
                            ?: paths.indexOfFirst {
                                it.substringAfterLast('/') == path.substringAfterLast('/')
                            }.takeIf { it >= 0 }
                    }
                }
                else -> null
            }
            profiles.add(StartupProfile(key, displayName, iconIndex, name.isNotBlank(), pin, hasPin))
        }
        return arrangeProfiles(profiles)
    }

    suspend fun startScrapeSession(uid: String): Map<String, String> {
        val trimmedUid = uid.trim()
        // A blank uid returns no keys and leaves session and the provider tokens untouched.
        if (trimmedUid.isBlank()) return emptyMap()
        val start = SystemClock.elapsedRealtime()
        scrapeMutex.withLock {
            val existing = session
            // A session is reused only if it was created after this call started, that is, by a
            // concurrent call that held the mutex while this one waited.
            if (existing != null && existing.uid == trimmedUid && existing.timestampMs >= start) {
                return BellebexResolver.providerTokens
            }
            val keys = fetchBellebexKeys(trimmedUid)
            // The tokens are replaced even when the fetch fails. In that case they are cleared to
            // an empty map.
            BellebexResolver.setProviderTokens(keys.orEmpty())
            val addonsOk = AddOnsLoadJob(trimmedUid, Source.SERVER)()
            if (keys != null && addonsOk) {
                session = ScrapeSession(trimmedUid, SystemClock.elapsedRealtime())
            } else {
                StartupLog.logFailure(
                    "scrapeSession",
                    "keysOk=${keys != null} addonsOk=$addonsOk",
                    null,
                )
                session = null
            }
            // Returns the fetched keys whether or not the add-ons load succeeded, or an empty map
            // if the key fetch failed.
            return keys.orEmpty()
        }
    }
}
