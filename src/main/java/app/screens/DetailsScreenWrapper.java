/*
 * Stores the eighteen content values of one EditProfileHub call plus two change-flag words. When
 * invoked with a Composer, it calls TvCinematicProfileEditKt.EditProfileHub with those values in
 * constructor order. The content values pass through unchanged; only the flag words are adjusted
 * first.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailsScreenWrapper implements Function2 {
    public final String heading;
    public final String subtitle;
    public final boolean isLoading;
    public final boolean isError;
    public final boolean isEmpty;
    public final DetailsState state;
    public final boolean showActions;
    public final boolean showBadge;
    public final boolean isSelected;
    public final boolean isEnabled;
    public final String badgeText;
    public final Integer count;
    public final Function0 onPrimaryClick;
    public final Function0 onSecondaryClick;
    public final Function0 onTertiaryClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    /**
     * First change-flag word; before use its lowest bit is set and it goes through
     * updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * Second change-flag word, run through updateChangedFlags without any extra bit.
     */
    public final int changedFlags2;

    public DetailsScreenWrapper(String heading, String subtitle, boolean isLoading, boolean isError, boolean isEmpty, DetailsState state, boolean showActions, boolean showBadge, boolean isSelected, boolean isEnabled, String badgeText, Integer count, Function0 onPrimaryClick, Function0 onSecondaryClick, Function0 onTertiaryClick, Function0 onLongClick, Function0 onDismiss, Function0 onRetry, int changedFlags, int changedFlags2) {
        this.heading = heading;
        this.subtitle = subtitle;
        this.isLoading = isLoading;
        this.isError = isError;
        this.isEmpty = isEmpty;
        this.state = state;
        this.showActions = showActions;
        this.showBadge = showBadge;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.badgeText = badgeText;
        this.count = count;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
        this.onTertiaryClick = onTertiaryClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // ORing 1 sets only bit 0 of the first word, e.g. 6 becomes 7, so that word always reaches
        // EditProfileHub with bit 0 set. The second word keeps whatever low bit it was given.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        String heading = this.heading;
        Function0 dismiss = this.onDismiss;
        Function0 retry = this.onRetry;
        // The composer and the two adjusted flag words follow the eighteen stored values as the
        // last three arguments.
        TvCinematicProfileEditKt.EditProfileHub(heading, this.subtitle, this.isLoading, this.isError, this.isEmpty, this.state, this.showActions, this.showBadge, this.isSelected, this.isEnabled, this.badgeText, this.count, this.onPrimaryClick, this.onSecondaryClick, this.onTertiaryClick, this.onLongClick, dismiss, retry, composer, updatedFlags, updatedFlags2);
        return Unit.INSTANCE;
    }
}
