/*
 * Zero-argument action bound to one MutableState, with kind choosing what it does to that state.
 * Kinds 0 to 9, 18, 24 to 26 and any unlisted kind write false. Kinds 10 to 16, 19 and 23 write
 * true, and 17 writes null. Kind 27 writes false through PlaybackUtils.writeFlag, and 28 flips the
 * current Boolean. Kinds 20 to 22 instead return the stored LayoutCoordinates and fail if none is
 * stored, so they are the only kinds that return something other than Unit.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.player.PlaybackUtils;

public final class StateToggleAction2 implements kotlin.jvm.functions.Function0 {

    /**
     * Set at construction; for example, kind 40 or -1 writes false, just like kind 0.
     */
    public final int kind;
    /**
     * Holds a Boolean for most kinds, possibly null after kind 17, and LayoutCoordinates for kinds
     * 20 to 22. The cast in each branch assumes the type that matches its kind.
     */
    public final MutableState $showControls$delegate;

    public StateToggleAction2(MutableState state, int kind) {
        this.kind = kind;
        this.$showControls$delegate = state;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState state = this.$showControls$delegate;
        // Each kind closes, opens, clears, reads or toggles the held state.
        switch (this.kind) {
            case 0:
                state.setValue(Boolean.FALSE);
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                state.setValue(Boolean.FALSE);
                return unit;
            case 4:
                state.setValue(Boolean.FALSE);
                return unit;
            case 5: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 6: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 7: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 8: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 9: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 10: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                // Kinds 10 to 16 write true, the counterpart of the false writes in kinds 0 to 9.
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 11: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 12: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 13: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 14: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 15: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 16: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 17: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                // This is the only branch that clears the state to null instead of writing a
                // Boolean.
                state.setValue(null);
                return unit;
            }
            case 18: {
                androidx.compose.foundation.shape.RoundedCornerShape shape = MobileSettingsKt.getCardShape();
                state.setValue(Boolean.FALSE);
                return unit;
            }
            case 19:
                state.setValue(Boolean.TRUE);
                return unit;
            case 20: {
                // Returns the coordinates themselves, so a caller of this lambda gets the current
                // layout object rather than Unit.
                androidx.compose.ui.layout.LayoutCoordinates value = (androidx.compose.ui.layout.LayoutCoordinates) state.getValue();
                if (value != null) {
                    return value;
                }
                // If nothing is stored yet, the helper throws IllegalStateException with this
                // message. The throw after it runs only if the helper returns, so this case never
                // returns normally on null.
                androidx.compose.foundation.internal.InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new kotlin.KotlinNothingValueException();
            }
            case 21: {
                androidx.compose.ui.layout.LayoutCoordinates value = (androidx.compose.ui.layout.LayoutCoordinates) state.getValue();
                if (value != null) {
                    return value;
                }
                androidx.compose.foundation.internal.InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new kotlin.KotlinNothingValueException();
            }
            case 22: {
                androidx.compose.ui.layout.LayoutCoordinates value = (androidx.compose.ui.layout.LayoutCoordinates) state.getValue();
                if (value != null) {
                    return value;
                }
                androidx.compose.foundation.internal.InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new kotlin.KotlinNothingValueException();
            }
            case 23:
                state.setValue(Boolean.TRUE);
                return unit;
            case 24:
                state.setValue(Boolean.FALSE);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.FALSE);
                return unit;
            case 27:
                // Writes false through PlaybackUtils instead of setValue; any extra handling is
                // decided inside writeFlag.
                PlaybackUtils.writeFlag(state, false);
                return unit;
            case 28:
                // Reads and negates in one step, so true becomes false and false becomes true. A
                // stored null cannot be unboxed and throws NullPointerException.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return unit;
            default:
                // Reached by every kind not listed above, including negative values.
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
