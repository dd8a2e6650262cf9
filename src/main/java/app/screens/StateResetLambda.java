/*
 * A no-argument action bound to one Compose MutableState, whose behavior is fixed by caseIndex at
 * construction. Most cases write false, true or null into the state, while the rest read it and
 * return what it holds. Before acting, most cases read a static field of a screen class into a
 * local, which makes the JVM initialize that class first. Case 7 alone also pushes an update into
 * AppStateHolder.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import app.home.AppStateHolder;
import app.home.StateMapper;
import androidx.compose.foundation.shape.RoundedCornerShape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetLambda implements Function0 {
    public final int caseIndex;
    public final MutableState state;

    /**
     * caseIndex is not range checked; any value outside 0 to 26, negatives included, reaches the
     * default branch, which reads the state as a String.
     */
    public StateResetLambda(MutableState mutableState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = mutableState;
    }

    /**
     * Cases that write the state return Unit.INSTANCE. Cases that read it return the state's value,
     * which may be null.
     */
    @Override
    public final Object invoke() {
        // Cases 0-12 and 23 close, 13-21 and 26 open, 22 clears; 24, 25 and default read the state.
        switch (this.caseIndex) {
            // Reading spacing20 makes sure SettingsScreens is initialized before the state is
            // written; cases 1 to 22 do the same.
            case 0: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                // Cases 0 to 12 other than 7 differ only by index: each reads the same field and
                // writes the same false value.
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 1: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 2: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 3: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 4: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 5: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 6: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 7: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                // After writing false, case 7 wraps a FunctionDispatcher built with 5 in a
                // StateMapper built with 2 and passes it to AppStateHolder.updateState, so the
                // state is already false when that update runs.
                FunctionDispatcher functionDispatcher = new FunctionDispatcher(5);
                AppStateHolder.updateState(new StateMapper(2, functionDispatcher));
                return Unit.INSTANCE;
            }
            case 8: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 9: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 10: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 11: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 12: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 13: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                // Cases 13 to 21 are alike: the same field read followed by a true write.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 14: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 15: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 16: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 17: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 18: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 19: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 20: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 21: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 22: {
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                // Unlike the other writers, this case stores null, so code that later unboxes the
                // value as a Boolean throws NullPointerException.
                this.state.setValue(null);
                return Unit.INSTANCE;
            }
            // Case 23 writes false without reading any screen class field first.
            case 23:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24: {
                // The cast throws ClassCastException if the state holds something other than a
                // TvAvatarTileId; an empty state returns null instead of laneId.
                TvAvatarTileId tvAvatarTileId = (TvAvatarTileId) this.state.getValue();
                if (tvAvatarTileId != null) {
                    return tvAvatarTileId.laneId;
                }
                return null;
            }
            case 25:
                // Returns the tile itself, null included, without reading laneId.
                return (TvAvatarTileId) this.state.getValue();
            case 26: {
                // This case reads TvCinematicProfileEditKt.avatarSize first instead of spacing20.
                float avatarSize = TvCinematicProfileEditKt.avatarSize;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                // Reads TvCinematicProfilePickerKt.smallGap first, then casts the value to String;
                // a null value is returned as null.
                float smallGap = TvCinematicProfilePickerKt.smallGap;
                return (String) this.state.getValue();
            }
        }
    }
}
