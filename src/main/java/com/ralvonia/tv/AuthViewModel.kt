/*
 * Holds the sign-in and startup state for the app's screens as one AuthUiState flow, driven by
 * Firebase Authentication. On construction it starts an observer that combines Firebase auth-state
 * and ID-token callbacks: a null user clears the account stores and state, and a new signed-in uid
 * launches a bootstrap job. The bootstrap loads the account through AccountRepository, sets the
 * global active account, provider tokens and catalogs by Pro status, and publishes user, profiles
 * and loading state. The sign-in methods only call Firebase and leave the bootstrap to the
 * observer, while the refresh and restore actions call launchBootstrap directly. The fields
 * bootstrapUid and bootstrapJob are shared by the observer and these actions, and each new launch
 * cancels the previous job.
 */
package com.ralvonia.tv

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import app.home.AccountRepository
import app.home.RestorePurchasesCoroutine
import core.ActiveAccount
import app.home.AuthUiState
import app.home.StartupUser
import app.home.StartupProfilePrefs
import app.home.ThirdPartySources
import core.activeAccount
import core.catalogsState
import app.model.BellebexResolver
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.startup.StartupLog
import app.startup.StartupStage
import app.startup.StartupTracker
import java.util.concurrent.CancellationException

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every writer changes this through update with copy, so concurrent coroutines each apply
     * their change to the latest state instead of overwriting one another's fields.
     */
    internal val _uiState =
        MutableStateFlow(AuthUiState(null, emptyList(), false, false, false, true, "Starting app...", null, null, false, 0))
    /**
     * Set from inside the auth-state callbackFlow and kept here so onCleared can remove the
     * listener.
     */
    internal var authListener: FirebaseAuth.AuthStateListener? = null
    /**
     * Guards startAuthObserver so the observer is started at most once per instance.
     */
    private var authObserverStarted = false
    private var observerJob: Job? = null
    /**
     * Uid whose bootstrap was last launched; the observer skips a user with this uid, and
     * resetting it to null lets the next sign-in bootstrap again even for the same account.
     */
    internal var bootstrapUid: String? = null
    internal var bootstrapJob: Job? = null

    /**
     * Cancels any running bootstrap and records the current uid, so the observer does not start a
     * duplicate for the same user. It then runs beforeRefresh and the refresh in one job, so a
     * later launch or sign-out cancels both.
     */
    internal fun launchBootstrap(beforeRefresh: suspend () -> Unit = {}) {
        bootstrapJob?.cancel()
        bootstrapUid = FirebaseAuth.getInstance().currentUser?.uid
        bootstrapJob = viewModelScope.launch {
            beforeRefresh()
            refreshStartupStateForAuthenticatedUser()
        }
    }

    /**
     * Marks auth as not ready and shows a loading message, then lets AccountRepository.bootstrap
     * push its stage strings into loadingMessage. The result sets the global account, tokens and
     * catalogs and is then published, or on failure only the error is published.
     */
    suspend fun refreshStartupStateForAuthenticatedUser() {
        StartupTracker.setStage(StartupStage.Authenticating, "")
        _uiState.update {
            it.copy(
                authReady = false,
                isLoading = true,
                loadingMessage = "Checking authentication...",
                error = null,
            )
        }
        // runCatching also catches cancellation, which is why onFailure rethrows
        // CancellationException so a cancelled job stops instead of publishing an error.
        runCatching {
            AccountRepository.bootstrap(getApplication<Application>()) { stage ->
                _uiState.update { it.copy(loadingMessage = stage) }
            }
        }.onSuccess { bootstrap ->
            val user = bootstrap.authenticatedUser
            // This local shadows the field of the same name; the field is not changed here.
            val bootstrapUid = user?.uid
            val isPro = user?.isProUser == true
            // A null or blank uid leaves activeAccount as it was; a uid such as " abc " becomes
            // ActiveAccount("abc", isPro).
            if (!bootstrapUid.isNullOrBlank()) {
                val trimmedUid = bootstrapUid.trim()
                activeAccount = if (trimmedUid.isEmpty()) null else ActiveAccount(trimmedUid, isPro)
            }
            // Non-Pro users get empty tokens and catalogs, and the third-party stores and session
            // are reset, so no Pro data from an earlier account stays loaded.
            if (isPro) {
                BellebexResolver.setProviderTokens(bootstrap.bellebexKeys)
                catalogsState.value = bootstrap.customCatalogs
            } else {
                BellebexResolver.setProviderTokens(emptyMap())
                catalogsState.value = emptyList()
                ThirdPartySources.resetStores()
                AccountRepository.session = null
            }
            // isProUser is derived the same way as isPro above, so the published flag matches the
            // tokens and catalogs just installed.
            _uiState.update {
                it.copy(
                    user = bootstrap.authenticatedUser?.let { u -> StartupUser(u.uid, u.email, u.emailVerified, u.isProUser) },
                    profiles = bootstrap.profiles,
                    authReady = true,
                    profilesSyncFailed = bootstrap.profilesSyncFailed,
                    isProUser = bootstrap.authenticatedUser?.isProUser == true,
                    isLoading = false,
                    loadingMessage = "",
                    error = null,
                    verificationInfoMessage = null,
                )
            }
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            // On failure authReady turns true and loading stops so the UI can leave the spinner,
            // while user and profiles keep their previous values.
            StartupLog.logFailure("bootstrap", "", throwable)
            _uiState.update {
                it.copy(
                    authReady = true,
                    isLoading = false,
                    loadingMessage = "",
                    error = throwable.message,
                )
            }
        }
    }

    /**
     * Looks the resource up by name at runtime; getIdentifier returns 0 when no such string
     * exists, which is turned into null here.
     */
    private fun resolveWebClientId(application: Application): String? {
        val id = application.resources.getIdentifier(
            "default_web_client_id",
            "string",
            application.packageName,
        )
        if (id == 0) return null
        return application.getString(id)
    }

    val uiState: StateFlow<AuthUiState> = _uiState

    init {
        startAuthObserver()
    }

    private fun startAuthObserver() {
        if (authObserverStarted) return
        authObserverStarted = true
        observerJob?.cancel()
        // The flows are collected inside this job, so cancelling observerJob ends the collection
        // and runs both awaitClose blocks.
        observerJob = viewModelScope.launch {
            val auth = FirebaseAuth.getInstance()
            // Emits the current user at once and then on every auth-state change; awaitClose
            // removes the listener when collection ends.
            val authStateFlow =
                callbackFlow<FirebaseUser?> {
                    val listener =
                        FirebaseAuth.AuthStateListener { fb ->
                            trySend(fb.currentUser)
                        }
                    authListener = listener
                    auth.addAuthStateListener(listener)
                    trySend(auth.currentUser)
                    awaitClose { auth.removeAuthStateListener(listener) }
                }
            // Its value is ignored by combine; each token change only re-emits the latest user,
            // which the uid check below then skips.
            val idTokenFlow =
                callbackFlow<String?> {
                    val listener =
                        FirebaseAuth.IdTokenListener { fb ->
                            trySend(fb.currentUser?.uid)
                        }
                    auth.addIdTokenListener(listener)
                    trySend(auth.currentUser?.uid)
                    awaitClose { auth.removeIdTokenListener(listener) }
                }

            // Bootstrap runs once per signed-in uid, not on every token or listener callback.
            combine(authStateFlow, idTokenFlow) { fb, _ -> fb }
                .onEach { fb ->
                    if (fb == null) {
                        // Clears the uid and cancels an in-flight bootstrap, so a late bootstrap
                        // result cannot republish the signed-out user.
                        bootstrapUid = null
                        bootstrapJob?.cancel()
                        ThirdPartySources.resetStores()
                        AccountRepository.session = null
                        _uiState.update {
                            it.copy(
                                user = null,
                                profiles = emptyList(),
                                authReady = true,
                                isLoading = false,
                                loadingMessage = "",
                                error = null,
                                verificationInfoMessage = null,
                                profilesSyncFailed = false,
                                isProUser = false,
                            )
                        }
                        return@onEach
                    }
                    val uid = fb.uid
                    // A repeat emission for the uid already bootstrapped, such as one caused by a
                    // token refresh, does nothing.
                    if (uid == bootstrapUid) {
                        return@onEach
                    }
                    // launchBootstrap overwrites this with the uid of FirebaseAuth.currentUser.
                    bootstrapUid = uid
                    launchBootstrap()
                }
                .catch { throwable ->
                    StartupLog.logFailure("bootstrap", "", throwable)
                    // Reached for errors thrown by the upstream flows or onEach; it publishes the
                    // error with loading off and Pro cleared, and the collection then ends.
                    _uiState.update {
                        it.copy(
                            authReady = true,
                            isLoading = false,
                            loadingMessage = "",
                            error = throwable.message,
                            isProUser = false,
                        )
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Returns null and sets an error when the web client id resource is missing; otherwise it asks
     * for an ID token for that client, which signInWithGoogleIntentResult needs for the Firebase
     * credential.
     */
    fun buildGoogleSignInIntent(): Intent? {
        val application = getApplication<Application>()
        val webClientId = resolveWebClientId(application)
        if (webClientId == null) {
            _uiState.update { it.copy(error = "Missing default_web_client_id in Firebase config") }
            return null
        }
        val options =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build()
        return GoogleSignIn.getClient(application, options).signInIntent
    }

    fun signInWithGoogleIntentResult(data: Intent?) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // A failed or cancelled Google sign-in makes getResult throw, which runCatching turns
            // into a null account and the generic error below.
            val account = runCatching { GoogleSignIn.getSignedInAccountFromIntent(data).getResult() }.getOrNull()
            val token = account?.idToken
            if (token == null) {
                _uiState.update { it.copy(isLoading = false, error = "Google Sign-In failed") }
                return@launch
            }
            // On success isLoading stays true here; the observer sees the new user and its
            // bootstrap clears loading.
            runCatching {
                val credential = GoogleAuthProvider.getCredential(token, null)
                FirebaseAuth.getInstance().signInWithCredential(credential).await()
            }.onFailure { err ->
                _uiState.update { it.copy(isLoading = false, error = err.message) }
            }
        }
    }

    /** Stores the continue-without-Pro choice and bumps the subscription gate bypass nonce. */
    fun continueWithoutSubscription() {
        // The nonce changes on every call, for example 0 to 1, so a collector sees a new state
        // even when the choice was already stored.
        val application = getApplication<Application>()
        StartupProfilePrefs.setContinueWithoutPro(application)
        _uiState.update { it.copy(subscriptionGateBypassNonce = it.subscriptionGateBypassNonce + 1) }
    }

    fun signInWithEmailPassword(email: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null, verificationInfoMessage = null) }
            // As with Google sign-in, success keeps loading on until the observer-triggered
            // bootstrap finishes.
            runCatching {
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).await()
            }.onFailure { err ->
                _uiState.update { it.copy(isLoading = false, error = err.message) }
            }
        }
    }

    fun createAccountWithEmailPassword(email: String, password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, loadingMessage = "Creating account...", error = null) }
            try {
                // A successful creation signs the new user in, so the observer starts a bootstrap
                // for it while this coroutine sends the verification email.
                val result = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).await()
                // Direkt nach der Erstellung die Verifizierung senden
                result.user?.sendEmailVerification()?.await()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        verificationInfoMessage = "Account created. Verification email sent."
                    )
                }
            } catch (e: Exception) {
                // Reached also when only the verification email fails, in which case the account
                // already exists and is signed in.
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Registration failed") }
            }
        }
    }

    fun sendVerificationEmail() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            runCatching {
                val user = FirebaseAuth.getInstance().currentUser
                // check throws IllegalStateException with this text, which becomes the published
                // error.
                check(user != null) { "No signed-in user" }
                user.sendEmailVerification().await()
            }.onSuccess {
                _uiState.update { it.copy(isLoading = false, verificationInfoMessage = "Verification email sent.") }
            }.onFailure { err ->
                _uiState.update { it.copy(isLoading = false, error = err.message) }
            }
        }
    }

    /**
     * Reloads the Firebase user before the bootstrap so it reads current data such as the
     * verification flag. A failed reload is ignored, apart from cancellation, so the bootstrap
     * still runs.
     */
    fun reloadFirebaseUserAndRefreshStartup() {
        launchBootstrap {
            runCatching { FirebaseAuth.getInstance().currentUser?.reload()?.await() }
                .onFailure { if (it is CancellationException) throw it }
        }
    }

    fun refreshSubscriptionAndStartup() {
        launchBootstrap()
    }

    /**
     * The restore result is discarded; the bootstrap runs whether or not the restore succeeded.
     */
    fun restorePurchasesAndStartup() {
        launchBootstrap {
            runCatching { RestorePurchasesCoroutine(this@AuthViewModel).run() }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            // Local state is cleared and the bootstrap cancelled before Firebase signs out, so an
            // in-flight bootstrap cannot publish the old user; the observer's null branch repeats
            // these resets afterwards.
            bootstrapUid = null
            bootstrapJob?.cancel()
            ThirdPartySources.resetStores()
            AccountRepository.session = null
            InAppBillingManager.getInstance(getApplication<Application>()).clearSubscription()
            FirebaseAuth.getInstance().signOut()
            _uiState.update {
                it.copy(
                    isLoading = false,
                    loadingMessage = "",
                    user = null,
                    profiles = emptyList(),
                    profilesSyncFailed = false,
                    isProUser = false,
                    error = null,
                    verificationInfoMessage = null,
                    authReady = true,
                )
            }
        }
    }

    public override fun onCleared() {
        // The ID-token listener has no field of its own; it is removed by its awaitClose when
        // observerJob is cancelled.
        authListener?.let { listener -> FirebaseAuth.getInstance().removeAuthStateListener(listener) }
        authListener = null
        observerJob?.cancel()
        super.onCleared()
    }

    private companion object {
        const val TAG = "AuthViewModel"
    }
}
