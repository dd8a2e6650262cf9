// Stand-in for the Firebase Authentication SDK (com.google.firebase:firebase-auth): FirebaseUser.
// The signed-in user as last loaded; reload() refreshes it from the stand-in's account record.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete and much smaller than the real abstract class, with no display name, photo, provider
 * data, update or delete methods.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final FirebaseAuth.Account account;
    private final String uid;
    @Nullable private final String email;
    volatile boolean emailVerified;
    private String idToken;
    private long idTokenExpiresAt;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.account = account;
        this.uid = account.uid;
        this.email = account.email;
        this.emailVerified = account.emailVerified;
        newToken();
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    @NonNull
    public Task<Void> reload() {
        auth.refresh(this, account);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> sendEmailVerification() {
        auth.recordVerificationMail(account);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        boolean refreshed = false;
        GetTokenResult result;
        synchronized (this) {
            if (forceRefresh || System.currentTimeMillis() >= idTokenExpiresAt) {
                newToken();
                refreshed = true;
            }
            result = new GetTokenResult(idToken, idTokenExpiresAt / 1000L);
        }
        if (refreshed) auth.tokenRefreshed(this);
        return Tasks.forResult(result);
    }

    /** An unsigned token in the JWT shape with the user's claims, valid for an hour. */
    private void newToken() {
        long now = System.currentTimeMillis();
        idTokenExpiresAt = now + 3_600_000L;
        JSONObject claims = new JSONObject();
        try {
            claims.put("sub", uid);
            claims.put("user_id", uid);
            if (email != null) claims.put("email", email);
            claims.put("email_verified", emailVerified);
            claims.put("iat", now / 1000L);
            claims.put("exp", idTokenExpiresAt / 1000L);
            claims.put("firebase", new JSONObject().put("sign_in_provider", account.signInProvider));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // The token is unsigned (alg none, empty signature), unlike the real SDK's server-signed
        // tokens, so a backend that verifies signatures rejects it.
        idToken = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
