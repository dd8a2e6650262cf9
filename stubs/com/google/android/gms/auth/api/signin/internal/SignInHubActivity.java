// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): the sign-in activity that
// GoogleSignInClient.getSignInIntent() opens. It shows nothing and returns the one local Google account
// at once (RESULT_OK), which GoogleSignIn.getSignedInAccountFromIntent(data) reads. The account's ID
// token is an unsigned JWT-shaped token that the Firebase Auth stand-in accepts.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_OPTIONS = "config";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    public static final String EXTRA_STATUS = "googleSignInStatus";

    /** The one local Google account. */
    private static final String ACCOUNT_ID = "100000000000000000001";
    private static final String ACCOUNT_EMAIL = "google.user@example.com";
    private static final String ACCOUNT_NAME = "Google User";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_OPTIONS);
        // Unlike the real sign-in activity, this one can never end with RESULT_CANCELED or a
        // failure status, so every sign-in here succeeds.
        setResult(RESULT_OK, result(options));
        finish();
    }

    private static Intent result(@Nullable GoogleSignInOptions options) {
        long now = System.currentTimeMillis() / 1000L;
        String idToken = null;
        if (options != null && options.isIdTokenRequested()) {
            JSONObject claims = new JSONObject();
            try {
                claims.put("iss", "https://accounts.google.com");
                if (options.getServerClientId() != null) claims.put("aud", options.getServerClientId());
                claims.put("sub", ACCOUNT_ID);
                claims.put("email", ACCOUNT_EMAIL);
                claims.put("email_verified", true);
                claims.put("name", ACCOUNT_NAME);
                claims.put("iat", now);
                claims.put("exp", now + 3600L);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            idToken = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        }
        // GoogleSignInAccount's own factory: (id, idToken, email, displayName, givenName, familyName,
        // photoUrl, expirationTimeSecs, obfuscatedIdentifier, grantedScopes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(ACCOUNT_ID, idToken, ACCOUNT_EMAIL, ACCOUNT_NAME,
                "Google", "User", null, now + 3600L, ACCOUNT_EMAIL, new HashSet<>());
        return new Intent().putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_STATUS, Status.RESULT_SUCCESS);
    }
}
