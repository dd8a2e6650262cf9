/*
 * Turns two captured MutableState holders and a kind number into a no-argument handler: invoke
 * switches on kind, writes fixed values into the states and returns kotlin.Unit.INSTANCE. The
 * caller picks the kind at construction. The values each kind reads and writes must match what the
 * states hold, because Boolean reads are cast and unboxed directly.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.player.PlaybackUtils;
import app.player.SlotKind;

import app.screens.HomeSection;
import app.screens.MainTabsScreenKt;
import app.screens.OpenCardUi;
import app.screens.SettingsScreens;
import app.screens.TileLabel;
import app.screens.TileLayout;
import app.screens.TvCinematicProfileEditKt;

public final class StateToggleAction3 implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * first is the guard or the state written first, and second usually takes the outcome; inside
     * invoke they are renamed mutableState2 and mutableState.
     */
    public final MutableState first;
    public final MutableState second;

    public StateToggleAction3(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit result;
        MutableState mutableState = this.second;
        MutableState mutableState2 = this.first;
        switch (this.kind) {
            // Kinds 0 and 1 act alike: with first FALSE, second becomes TRUE; with first TRUE
            // nothing is written. A null in first throws NullPointerException on unboxing.
            case 0: {
                float spacing = MobileDetailsScreenKt.smallSpacing;
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                }
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 1: {
                float spacing = MobileDetailsScreenKt.smallSpacing;
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                }
                result = kotlin.Unit.INSTANCE;
                break;
            }
            // Clears second to null only while first is FALSE.
            case 2:
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(null);
                }
                result = kotlin.Unit.INSTANCE;
                break;
            // Both states receive the same FALSE value, first before second.
            case 3:
                Boolean bool = Boolean.FALSE;
                mutableState2.setValue(bool);
                mutableState.setValue(bool);
                result = kotlin.Unit.INSTANCE;
                break;
            // Closes one level per call: with first TRUE only first is reset, and second is reset
            // only on a later call that finds first FALSE. Starting from both TRUE, it takes two
            // calls to reach both FALSE.
            case 4:
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState2.setValue(Boolean.FALSE);
                } else {
                    mutableState.setValue(Boolean.FALSE);
                }
                result = kotlin.Unit.INSTANCE;
                break;
            // Sets first through PlaybackUtils.setFlag, then stores one more than
            // PlaybackUtils.readCount of second, so a count of 3 becomes 4.
            case 5:
                PlaybackUtils.setFlag(mutableState2, true);
                mutableState.setValue(PlaybackUtils.readCount(mutableState) + 1);
                result = kotlin.Unit.INSTANCE;
                break;
            // Kinds 6 to 9 store a SlotKind in first and TRUE in second; 6 and 8 pick PRIMARY, and
            // 7 and 9 pick SECONDARY.
            case 6:
                mutableState2.setValue(SlotKind.PRIMARY);
                mutableState.setValue(Boolean.TRUE);
                result = kotlin.Unit.INSTANCE;
                break;
            case 7:
                mutableState2.setValue(SlotKind.SECONDARY);
                mutableState.setValue(Boolean.TRUE);
                result = kotlin.Unit.INSTANCE;
                break;
            case 8:
                mutableState2.setValue(SlotKind.PRIMARY);
                mutableState.setValue(Boolean.TRUE);
                result = kotlin.Unit.INSTANCE;
                break;
            case 9:
                mutableState2.setValue(SlotKind.SECONDARY);
                mutableState.setValue(Boolean.TRUE);
                result = kotlin.Unit.INSTANCE;
                break;
            case 10:
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                result = kotlin.Unit.INSTANCE;
                break;
            // Same as kind 10, except that first is set through MainTabsScreenKt.setEnabled
            // instead of a direct write.
            case 11:
                MainTabsScreenKt.setEnabled(mutableState2, true);
                mutableState.setValue(Boolean.FALSE);
                result = kotlin.Unit.INSTANCE;
                break;
            // Kinds 12, 13, 14, 18 and 19 all reset first to FALSE and second to null.
            case 12:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                result = kotlin.Unit.INSTANCE;
                break;
            case 13:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                result = kotlin.Unit.INSTANCE;
                break;
            case 14:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                result = kotlin.Unit.INSTANCE;
                break;
            // Roles reversed: first is cleared to null, and second is turned off through
            // SettingsScreens.setVisible.
            case 15:
                mutableState2.setValue(null);
                SettingsScreens.setVisible(mutableState, false);
                result = kotlin.Unit.INSTANCE;
                break;
            case 16: {
                androidx.compose.foundation.shape.RoundedCornerShape cardShape = OpenCardUi.cardShape;
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(HomeSection.Categories);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            // Same guard as kind 2: second becomes null only while first is FALSE.
            case 17: {
                androidx.compose.foundation.shape.RoundedCornerShape cardShape = OpenCardUi.cardShape;
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(null);
                }
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 18:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                result = kotlin.Unit.INSTANCE;
                break;
            case 19:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                result = kotlin.Unit.INSTANCE;
                break;
            // Kinds from 20 up write a TileLabel to first and a TileLayout to second: 20 and 23
            // give Name and Name, 21 and 24 give Icon and Icon, and 22 gives Name and Hub.
            case 20: {
                mutableState2.setValue(TileLabel.Name);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Name);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 21: {
                mutableState2.setValue(TileLabel.Icon);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Icon);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 22: {
                mutableState2.setValue(TileLabel.Name);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Hub);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 23: {
                mutableState2.setValue(TileLabel.Name);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Name);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            case 24: {
                mutableState2.setValue(TileLabel.Icon);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Icon);
                result = kotlin.Unit.INSTANCE;
                break;
            }
            // Any kind above 24, or any negative kind, lands here and gives Name with Hub.
            default: {
                mutableState2.setValue(TileLabel.Name);
                float spacing = TvCinematicProfileEditKt.baseSpacing;
                mutableState.setValue(TileLayout.Hub);
                result = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
