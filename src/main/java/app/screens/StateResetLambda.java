package app.screens;

import androidx.compose.runtime.MutableState;

import app.home.AppStateHolder;
import app.home.StateMapper;

/**
 * Zero-argument callback whose effect is fixed by caseIndex at construction. One instance serves
 * one state and one case.
 */
public final class StateResetLambda implements V4.a_2 {
    public final int caseIndex;
    public final MutableState state;

    /**
     * caseIndex is not checked here. Any value outside 0-26 falls through to the default branch in
     * invoke().
     */
    public StateResetLambda(MutableState mutableState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = mutableState;
    }

    /**
     * Cases that write the state return I4.B_2.a. Cases that read it return the state's value,
     * which may be null.
     */
    @Override
    public final Object invoke() {
        // Cases 0-12 and 23 close, 13-21 and 26 open, 22 clears; 24, 25 and default read the state.
        switch (this.caseIndex) {
            case 0: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 1: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 2: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 3: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 4: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 5: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 6: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 7: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                // Case 7 closes first and then pushes a state update through AppStateHolder. A
                // reader of both sees the close before the update is applied.
                FunctionDispatcher functionDispatcher = new FunctionDispatcher(5);
                AppStateHolder.updateState(new StateMapper(2, functionDispatcher));
                return I4.B_2.a;
            }
            case 8: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 9: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 10: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 11: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 12: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            }
            case 13: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 14: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 15: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 16: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 17: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 18: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 19: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 20: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 21: {
                J.f_2 spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            case 22: {
                J.f_2 spacing = SettingsScreens.spacing20;
                // Case 22 writes null rather than a Boolean. After this, cases 24 and 25 on the
                // same state return null.
                this.state.setValue(null);
                return I4.B_2.a;
            }
            case 23:
                this.state.setValue(Boolean.FALSE);
                return I4.B_2.a;
            case 24: {
                // The cast expects the state to hold a TvAvatarTileId or null. Any other value
                // throws ClassCastException. Null yields null instead of failing on the laneId
                // read.
                TvAvatarTileId tvAvatarTileId = (TvAvatarTileId) this.state.getValue();
                if (tvAvatarTileId != null) {
                    return tvAvatarTileId.laneId;
                }
                return null;
            }
            case 25:
                // Returns the whole tile id, or null when the state has been cleared.
                return (TvAvatarTileId) this.state.getValue();
            case 26: {
                float avatarSize = TvCinematicProfileEditKt.avatarSize;
                this.state.setValue(Boolean.TRUE);
                return I4.B_2.a;
            }
            default: {
                float smallGap = TvCinematicProfilePickerKt.smallGap;
                // Reached by any unlisted caseIndex. The state must hold a String or null here.
                return (String) this.state.getValue();
            }
        }
    }
}
