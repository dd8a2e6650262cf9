// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): GoogleSignIn.
// GoogleSignInOptions and GoogleSignInAccount are the real classes (play-services-base). The sign-in
// intent opens the stand-in SignInHubActivity, which answers with one local Google account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {}

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the result that the sign-in activity returned; a missing result fails like the real one. */
    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        GoogleSignInAccount account = data.getParcelableExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (account != null) {
            return Tasks.forResult(account);
        }
        Status status = data.getParcelableExtra(SignInHubActivity.EXTRA_STATUS);
        return Tasks.forException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
    }
}
