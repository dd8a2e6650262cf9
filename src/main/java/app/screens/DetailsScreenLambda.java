/*
 * Restart lambda for SettingsScreens.DetailContent. It stores all 34 arguments of that call plus
 * four changed-flag words, and when Compose invokes it with a Composer, it calls DetailContent
 * again with exactly those arguments. Nothing in it changes after construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.SettingsState;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Each instance freezes one call's arguments; a restart replays them, so any new value must come
 * from a new call that builds a new instance.
 */
public final class DetailsScreenLambda implements Function2 {

    /**
     * The first of 34 captured values. Their order here matches the constructor and the
     * DetailContent call, and that shared order is what keeps each value in its parameter slot.
     */
    public final TrackOutputWrapper track;

    public final SettingsState settings;

    public final String title;

    public final String subtitle;

    public final boolean enabled;

    public final String description;

    public final String footnote;

    public final Function0 onConfirm;

    public final Function0 onCancel;

    public final String label;

    public final String caption;

    public final String message;

    public final String detail;

    /**
     * The three AuthState values are kept apart and passed in this fixed order: primary,
     * secondary, tertiary.
     */
    public final AuthState primaryAuth;

    public final AuthState secondaryAuth;

    public final AuthState tertiaryAuth;

    public final Function1 onTextChange;

    public final Function0 onBack;

    public final Function0 onRefresh;

    public final Function0 onConnect;

    public final Function0 onDisconnect;

    public final Function0 onAuthorize;

    public final Function0 onCancelAuth;

    public final Function0 onSave;

    public final Function0 onReset;

    public final Function0 onOpenLink;

    public final Function0 onCopyCode;

    public final Function0 onRetry;

    public final Function0 onDismiss;

    /**
     * Passed through unchanged, so the restarted content focuses the same requester object as the
     * original call.
     */
    public final FocusRequester focusRequester;

    public final boolean isFocused;

    public final int selectedTab;

    /**
     * A packed colour value kept as a long and passed on untouched.
     */
    public final long accentColor;

    public final Function1 onTabSelected;

    /**
     * Compose packs per-parameter change bits at ten parameters per int, so 34 parameters need
     * four words; this word covers the first ten.
     */
    public final int changed;

    /**
     * Covers parameters eleven to twenty.
     */
    public final int changed1;

    /**
     * Covers parameters twenty-one to thirty.
     */
    public final int changed2;

    /**
     * Covers the last four parameters.
     */
    public final int changed3;

    public DetailsScreenLambda(TrackOutputWrapper track, SettingsState settings, String title, String subtitle,
            boolean enabled, String description, String footnote, Function0 onConfirm, Function0 onCancel, String label,
            String caption, String message, String detail, AuthState primaryAuth, AuthState secondaryAuth,
            AuthState tertiaryAuth, Function1 onTextChange, Function0 onBack, Function0 onRefresh, Function0 onConnect,
            Function0 onDisconnect, Function0 onAuthorize, Function0 onCancelAuth, Function0 onSave, Function0 onReset,
            Function0 onOpenLink, Function0 onCopyCode, Function0 onRetry, Function0 onDismiss, FocusRequester focusRequester,
            boolean isFocused, int selectedTab, long accentColor, Function1 onTabSelected, int changed, int changed1,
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
        // The int passed to invoke is ignored; only the stored words count. OR-ing 1 sets the
        // force bit on the first word alone, because that bit exists only there, so the restart
        // recomposes instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        // Many neighbouring parameters share a type, such as the run of Function0 callbacks, so
        // swapping two of them would still compile; keep this order in step with the constructor.
        SettingsScreens.DetailContent(this.track, this.settings, this.title, this.subtitle, this.enabled,
                this.description, this.footnote, this.onConfirm, this.onCancel, this.label, this.caption,
                this.message, this.detail, this.primaryAuth, this.secondaryAuth, this.tertiaryAuth,
                this.onTextChange, this.onBack, this.onRefresh, this.onConnect, this.onDisconnect, this.onAuthorize,
                this.onCancelAuth, this.onSave, this.onReset, this.onOpenLink, this.onCopyCode, this.onRetry,
                this.onDismiss, this.focusRequester, this.isFocused, this.selectedTab, this.accentColor,
                this.onTabSelected, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2,
                updateChangedFlags3);
        return Unit.INSTANCE;
    }
}
