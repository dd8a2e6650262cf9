// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Opens the (stand-in) sign-in activity; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    @NonNull
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.setClass(context, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_OPTIONS, options);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Nothing is kept on the device, so signing out only completes. */
    @NonNull
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
