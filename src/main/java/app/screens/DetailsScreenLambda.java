package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.SettingsState;

/**
 * Restart lambda for SettingsScreens.DetailContent, holding all thirty-four of its arguments. The
 * three AuthState values and many callbacks share types, so a swapped field or constructor
 * argument still compiles. Order must mirror DetailContent's parameters exactly.
 */
public final class DetailsScreenLambda implements V4.e_2 {

    public final TrackOutputWrapper track;

    public final SettingsState settings;

    public final String title;

    public final String subtitle;

    public final boolean enabled;

    public final String description;

    public final String footnote;

    public final V4.a_2 onConfirm;

    public final V4.a_2 onCancel;

    public final String label;

    public final String caption;

    public final String message;

    public final String detail;

    public final AuthState primaryAuth;

    public final AuthState secondaryAuth;

    public final AuthState tertiaryAuth;

    public final V4.c_2 onTextChange;

    public final V4.a_2 onBack;

    public final V4.a_2 onRefresh;

    public final V4.a_2 onConnect;

    public final V4.a_2 onDisconnect;

    public final V4.a_2 onAuthorize;

    public final V4.a_2 onCancelAuth;

    public final V4.a_2 onSave;

    public final V4.a_2 onReset;

    public final V4.a_2 onOpenLink;

    public final V4.a_2 onCopyCode;

    public final V4.a_2 onRetry;

    public final V4.a_2 onDismiss;

    public final n0.x_2 focusRequester;

    public final boolean isFocused;

    public final int selectedTab;

    public final long accentColor;

    public final V4.c_2 onTabSelected;

    public final int changed;

    public final int changed1;

    public final int changed2;

    public final int changed3;

    /**
     * Arguments are assigned one to one. track and settings come first, then the strings, auth
     * states and callbacks, then the focus and tab values, and finally the four changed masks.
     */
    public DetailsScreenLambda(TrackOutputWrapper track, SettingsState settings, String title, String subtitle,
            boolean enabled, String description, String footnote, V4.a_2 onConfirm, V4.a_2 onCancel, String label,
            String caption, String message, String detail, AuthState primaryAuth, AuthState secondaryAuth,
            AuthState tertiaryAuth, V4.c_2 onTextChange, V4.a_2 onBack, V4.a_2 onRefresh, V4.a_2 onConnect,
            V4.a_2 onDisconnect, V4.a_2 onAuthorize, V4.a_2 onCancelAuth, V4.a_2 onSave, V4.a_2 onReset,
            V4.a_2 onOpenLink, V4.a_2 onCopyCode, V4.a_2 onRetry, V4.a_2 onDismiss, n0.x_2 focusRequester,
            boolean isFocused, int selectedTab, long accentColor, V4.c_2 onTabSelected, int changed, int changed1,
            int changed2, int changed3) {
        this.track = track;
        this.settings = settings;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.description = description;
        this.footnote = footnote;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.label = label;
        this.caption = caption;
        this.message = message;
        this.detail = detail;
        this.primaryAuth = primaryAuth;
        this.secondaryAuth = secondaryAuth;
        this.tertiaryAuth = tertiaryAuth;
        this.onTextChange = onTextChange;
        this.onBack = onBack;
        this.onRefresh = onRefresh;
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        this.onAuthorize = onAuthorize;
        this.onCancelAuth = onCancelAuth;
        this.onSave = onSave;
        this.onReset = onReset;
        this.onOpenLink = onOpenLink;
        this.onCopyCode = onCopyCode;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.focusRequester = focusRequester;
        this.isFocused = isFocused;
        this.selectedTab = selectedTab;
        this.accentColor = accentColor;
        this.onTabSelected = onTabSelected;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // The second argument is only unboxed, so null throws, and its value is not used.
        // Thirty-four parameters need four changed masks; only the first carries the force bit,
        // set here by OR-ing 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        // The four masks are passed in order after the composer. Misordering them would apply
        // change bits to the wrong parameters.
        SettingsScreens.DetailContent(this.track, this.settings, this.title, this.subtitle, this.enabled,
                this.description, this.footnote, this.onConfirm, this.onCancel, this.label, this.caption,
                this.message, this.detail, this.primaryAuth, this.secondaryAuth, this.tertiaryAuth,
                this.onTextChange, this.onBack, this.onRefresh, this.onConnect, this.onDisconnect, this.onAuthorize,
                this.onCancelAuth, this.onSave, this.onReset, this.onOpenLink, this.onCopyCode, this.onRetry,
                this.onDismiss, this.focusRequester, this.isFocused, this.selectedTab, this.accentColor,
                this.onTabSelected, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2,
                updateChangedFlags3);
        return I4.B_2.a;
    }
}
