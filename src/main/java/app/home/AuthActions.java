/*
 * Wraps one AuthViewModel action as a no-argument Kotlin function so it can be handed out as a
 * callback. The int code fixed at construction picks which view-model method each invoke runs, and
 * every branch returns Unit.
 */
package app.home;

import com.ralvonia.tv.AuthViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AuthActions implements Function0 {

    public final AuthViewModel viewModel;
    public final int i;

    public AuthActions(AuthViewModel authViewModel, int i2) {
        this.i = i2;
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Codes 0 to 4 map to reload-and-refresh, verification email, sign-out, restore purchases
        // and continue without subscription; 5 and any other value, negatives included, call
        // signOut.
        switch (this.i) {
            case 0:
                this.viewModel.reloadFirebaseUserAndRefreshStartup();
                return unit;
            case 1:
                this.viewModel.sendVerificationEmail();
                return unit;
            case 2:
                this.viewModel.signOut();
                return unit;
            case 3:
                this.viewModel.restorePurchasesAndStartup();
                return unit;
            case 4:
                this.viewModel.continueWithoutSubscription();
                return unit;
            case 5:
                this.viewModel.signOut();
                return unit;
            default:
                this.viewModel.signOut();
                return unit;
        }
    }
}
