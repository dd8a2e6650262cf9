/*
 * Runs one of twelve settings confirmation actions, chosen by classId. Every branch first sets the
 * captured dialog state to false, then updates profile or continue-watching flags through
 * SessionController or pushes a StateMapper into AppStateHolder, and finally restarts one sync
 * routine with a reason string. Branches 0 to 4 use the tertiary or primary restart and branches 6
 * and up use the secondary or primary restart, with matching reason strings in both ranges. Cases
 * 5 and 7 are identical, and so are cases 2 and 10.
 */
package app.ui.compose;

import app.home.StateMapper;
import app.home.AppStateHolder;
import app.home.SessionController;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.screens.FunctionDispatcher;

import app.trakt2.PrefKeys;

import app.ixrivo.ProfilePrefs;

public final class SettingsActionHandler implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final Context $context;
    public final MutableState $showSyncChoiceDialogState$delegate;

    /**
     * The caller picks the action through i. Any value outside 0 to 10, including negatives, runs
     * the default branch.
     */
    public SettingsActionHandler(Context context, MutableState mutableState, int i) {
        this.classId = i;
        this.$context = context;
        this.$showSyncChoiceDialogState$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Context context = this.$context;
        MutableState mutableState = this.$showSyncChoiceDialogState$delegate;
        switch (this.classId) {
            case 0:
                // The dialog is closed before any preference changes, so it is already hidden even
                // if a later call throws.
                mutableState.setValue(Boolean.FALSE);
                SessionController.setProfileEnabled(context, true);
                SessionController.restartTertiarySync(context, "settings_switch_to_ixrivo");
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                // Switching back turns off both the profile flag and the active-profile flag, then
                // updates the app state, and restarts sync only after all of these are written.
                SessionController.setProfileEnabled(context, false);
                SessionController.setActiveProfileEnabled(context, false);
                // The StateMapper code 2 is the same in every branch that uses it. Only the
                // wrapped object differs: TrackOutputWrapper 3 or 8, or FunctionDispatcher 4 or 6.
                AppStateHolder.updateState(new StateMapper(2, new TrackOutputWrapper(3)));
                SessionController.restartTertiarySync(context, "settings_switch_to_trakt");
                return unit;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                // The profile key comes from PrefKeys here and in case 10, while cases 5 and 7
                // take it from ProfilePrefs.
                SessionController.setProfileContinueWatching(context, PrefKeys.currentProfileKey(), true);
                SessionController.restartPrimarySync(context, "settings_toggle_use_wetrakr_cw_confirmed");
                return unit;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setActiveProfileEnabled(context, true);
                SessionController.restartTertiarySync(context, "settings_switch_to_wetrakr");
                return unit;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                AppStateHolder.updateState(new StateMapper(2, new TrackOutputWrapper(8)));
                SessionController.restartTertiarySync(context, "settings_toggle_use_trakt_cw_confirmed");
                return unit;
            case 5:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setContinueWatchingEnabled(context, ProfilePrefs.currentProfileKey(), true);
                SessionController.restartPrimarySync(context, "settings_toggle_use_ixrivo_cw_confirmed");
                return unit;
            case 6:
                mutableState.setValue(Boolean.FALSE);
                AppStateHolder.updateState(new StateMapper(2, new FunctionDispatcher(4)));
                // Uses the same reason string as case 4 but restarts the secondary sync and
                // dispatches FunctionDispatcher 4 rather than TrackOutputWrapper 8.
                SessionController.restartSecondarySync(context, "settings_toggle_use_trakt_cw_confirmed");
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setContinueWatchingEnabled(context, ProfilePrefs.currentProfileKey(), true);
                SessionController.restartPrimarySync(context, "settings_toggle_use_ixrivo_cw_confirmed");
                return unit;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setProfileEnabled(context, true);
                SessionController.restartSecondarySync(context, "settings_switch_to_ixrivo");
                return unit;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setProfileEnabled(context, false);
                SessionController.setActiveProfileEnabled(context, false);
                AppStateHolder.updateState(new StateMapper(2, new FunctionDispatcher(6)));
                SessionController.restartSecondarySync(context, "settings_switch_to_trakt");
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setProfileContinueWatching(context, PrefKeys.currentProfileKey(), true);
                SessionController.restartPrimarySync(context, "settings_toggle_use_wetrakr_cw_confirmed");
                return unit;
            // Mirrors case 3, enabling the active profile, but restarts the secondary sync instead
            // of the tertiary one.
            default:
                mutableState.setValue(Boolean.FALSE);
                SessionController.setActiveProfileEnabled(context, true);
                SessionController.restartSecondarySync(context, "settings_switch_to_wetrakr");
                return unit;
        }
    }
}
