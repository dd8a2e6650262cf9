// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseAuth.
// Accounts live in this process only: e-mail/password accounts made by createUserWithEmailAndPassword,
// and the one local Google account that the Google Sign-In stand-in hands out. Tasks are real Play
// services Tasks, so kotlinx.coroutines.tasks.await and task listeners work on them.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class FirebaseAuth {

    /** Called when the signed-in user changes (sign-in of another user, sign-out), and once on registration. */
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    /** Called on sign-in, sign-out and token refresh, and once on registration. */
    public interface IdTokenListener {
        void onIdTokenChanged(@NonNull FirebaseAuth auth);
    }

    /** One account as the (stand-in) server keeps it. */
    static final class Account {
        final String uid;
        final String email;
        @Nullable String password;
        @Nullable String displayName;
        boolean emailVerified;
        int verificationMailsSent;
        String signInProvider;

        Account(String uid, String email, @Nullable String password, String signInProvider) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.signInProvider = signInProvider;
        }
    }

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by lower-case e-mail, kept for the life of the process. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Addresses that a verification mail was sent to, in order. */
    private final List<String> sentVerificationMails = new ArrayList<>();
    private final List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    private final List<IdTokenListener> idTokenListeners = new CopyOnWriteArrayList<>();
    @Nullable private FirebaseUser currentUser;

    private FirebaseAuth() {}

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        authStateListeners.add(listener);
        // This first call, like every later listener call here, runs at once on the caller's
        // thread, whereas the real SDK delivers listener calls on the main thread.
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        authStateListeners.remove(listener);
    }

    public void addIdTokenListener(@NonNull IdTokenListener listener) {
        idTokenListeners.add(listener);
        listener.onIdTokenChanged(this);
    }

    public void removeIdTokenListener(@NonNull IdTokenListener listener) {
        idTokenListeners.remove(listener);
    }

    /**
     * The checks run on the calling thread and the task is already complete on return; the real
     * SDK asks the server and completes the task later.
     */
    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Account account;
        synchronized (this) {
            if (!EMAIL.matcher(email).matches()) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            if (password.length() < 6) {
                return Tasks.forException(new FirebaseAuthWeakPasswordException(
                        "ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]",
                        "Password should be at least 6 characters"));
            }
            String key = email.toLowerCase(Locale.ROOT);
            if (accounts.containsKey(key)) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            }
            account = new Account(newUid(), email, password, "password");
            accounts.put(key, account);
        }
        return Tasks.forResult(signIn(account));
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        Account account;
        synchronized (this) {
            if (!EMAIL.matcher(email).matches()) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_EMAIL", "The email address is badly formatted."));
            }
            account = accounts.get(email.toLowerCase(Locale.ROOT));
            if (account == null) {
                return Tasks.forException(new FirebaseAuthInvalidUserException(
                        "ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            if (account.password == null || !account.password.equals(password)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
            }
        }
        return Tasks.forResult(signIn(account));
    }

    /** Signs in with a Google credential: the account of the token's e-mail, made on first use. */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        // Only Google credentials are accepted here, while the real method also signs in with
        // e-mail, phone and other providers' credentials.
        if (!(credential instanceof GoogleAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        String idToken = ((GoogleAuthCredential) credential).getIdToken();
        // The claims are read without checking the token's signature, audience or expiry, all of
        // which the real backend verifies before it signs anyone in.
        JSONObject claims = idToken == null ? null : GoogleAuthProvider.readClaims(idToken);
        String email = claims == null ? "" : claims.optString("email", "");
        if (email.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        }
        Account account;
        synchronized (this) {
            String key = email.toLowerCase(Locale.ROOT);
            account = accounts.get(key);
            if (account == null) {
                account = new Account(newUid(), email, null, GoogleAuthProvider.PROVIDER_ID);
                accounts.put(key, account);
            }
            // Google has checked the address.
            account.emailVerified = true;
            account.signInProvider = GoogleAuthProvider.PROVIDER_ID;
            String name = claims.optString("name", "");
            if (!name.isEmpty()) account.displayName = name;
        }
        return Tasks.forResult(signIn(account));
    }

    public void signOut() {
        boolean changed;
        synchronized (this) {
            changed = currentUser != null;
            currentUser = null;
        }
        if (changed) {
            notifyAuthState();
            notifyIdToken();
        }
    }

    private AuthResult signIn(Account account) {
        FirebaseUser user = new FirebaseUser(this, account);
        boolean userChanged;
        synchronized (this) {
            userChanged = currentUser == null || !currentUser.getUid().equals(account.uid);
            currentUser = user;
        }
        if (userChanged) notifyAuthState();
        notifyIdToken();
        return new AuthResult.Impl(user);
    }

    synchronized void recordVerificationMail(Account account) {
        account.verificationMailsSent++;
        sentVerificationMails.add(account.email);
    }

    /** reload(): a sent verification mail counts as followed from the first reload after it. */
    synchronized void refresh(FirebaseUser user, Account account) {
        if (account.verificationMailsSent > 0) account.emailVerified = true;
        user.emailVerified = account.emailVerified;
    }

    void tokenRefreshed(FirebaseUser user) {
        boolean current;
        synchronized (this) {
            current = currentUser == user;
        }
        if (current) notifyIdToken();
    }

    private void notifyAuthState() {
        for (AuthStateListener listener : authStateListeners) listener.onAuthStateChanged(this);
    }

    private void notifyIdToken() {
        for (IdTokenListener listener : idTokenListeners) listener.onIdTokenChanged(this);
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
    }

    private static String newUid() {
        StringBuilder sb = new StringBuilder(28);
        for (int i = 0; i < 28; i++) sb.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return sb.toString();
    }
}
