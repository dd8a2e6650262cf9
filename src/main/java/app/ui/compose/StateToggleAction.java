/*
 * Switches on kind over eleven numbered cases and a default, each reading or writing up to three
 * MutableState values. Kinds 0 and 1 set a media type and reset two other states. Kind 2 returns a
 * Long fallback. Kinds 3, 4 and 5 toggle a Boolean and reset companion states when it turns on.
 * Kind 6 raises two flags and bumps a counter. Kinds 7, 9 and 10 branch on or clear states, and
 * kind 8 and the default hide a state. The casts assume each state holds the type its kind
 * expects.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.player.DispatchTarget;
import app.player.MenuPage;
import app.player.PlaybackUtils;

public final class StateToggleAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;

    public StateToggleAction(MutableState first, MutableState second, MutableState third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // second is set to null and third to 0 together with the new type.
                MediaType mediaType = MediaType.Movie;
                this.first.setValue(mediaType);
                this.second.setValue(null);
                Integer zero = 0;
                this.third.setValue(zero);
                return kotlin.Unit.INSTANCE;
            case 1:
                MediaType mediaType2 = MediaType.Show;
                this.first.setValue(mediaType2);
                this.second.setValue(null);
                Integer zero2 = 0;
                this.third.setValue(zero2);
                return kotlin.Unit.INSTANCE;
            case 2:
                // First non-null of the two Long states, else the number in the third.
                Long lValueOf = (Long) this.first.getValue();
                long longValue;
                // The assignment inside the condition reads second only when first is null. For
                // example, first null and second 40 give 40, and both null with third 7 give 7.
                if (lValueOf == null && (lValueOf = (Long) this.second.getValue()) == null) {
                    longValue = ((Number) this.third.getValue()).longValue();
                } else {
                    longValue = lValueOf;
                }
                return longValue;
            case 3:
                MutableState screen = this.first;
                // Toggles first, then acts on the new value. Turning on sets second to
                // DispatchTarget.MAIN and third to false; turning off leaves both as they are.
                screen.setValue(!((Boolean) screen.getValue()).booleanValue());
                if (((Boolean) screen.getValue()).booleanValue()) {
                    DispatchTarget dispatchTarget = DispatchTarget.MAIN;
                    this.second.setValue(dispatchTarget);
                }
                if (((Boolean) screen.getValue()).booleanValue()) {
                    this.third.setValue(Boolean.FALSE);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                MutableState screen2 = this.first;
                // Same pattern as kind 3, with MenuPage.MAIN as the value set when first turns on.
                screen2.setValue(!((Boolean) screen2.getValue()).booleanValue());
                if (((Boolean) screen2.getValue()).booleanValue()) {
                    MenuPage menuPage = MenuPage.MAIN;
                    this.second.setValue(menuPage);
                }
                if (((Boolean) screen2.getValue()).booleanValue()) {
                    this.third.setValue(Boolean.FALSE);
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                MutableState volumeMenuOpen = this.first;
                volumeMenuOpen.setValue(!((Boolean) volumeMenuOpen.getValue()).booleanValue());
                // Only opening resets the other two states to false; closing leaves them
                // untouched.
                if (((Boolean) volumeMenuOpen.getValue()).booleanValue()) {
                    MutableState settingsMenuOpen = this.second;
                    Boolean bool = Boolean.FALSE;
                    settingsMenuOpen.setValue(bool);
                    this.third.setValue(bool);
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                PlaybackUtils.setActiveState(this.first, true);
                PlaybackUtils.setEnabledState(this.second, true);
                MutableState mutableState = this.third;
                // Increments the number read by unwrapNumber; for example, 3 becomes 4.
                mutableState.setValue(PlaybackUtils.unwrapNumber(mutableState) + 1);
                return kotlin.Unit.INSTANCE;
            case 7:
                MutableState state = this.first;
                // When first is true, it is cleared along with second. Otherwise third is set to
                // true and first stays false.
                if (((Boolean) state.getValue()).booleanValue()) {
                    state.setValue(Boolean.FALSE);
                    this.second.setValue(null);
                } else {
                    Boolean bool2 = Boolean.TRUE;
                    this.third.setValue(bool2);
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                MutableState visible = this.first;
                Boolean bool3 = Boolean.FALSE;
                visible.setValue(bool3);
                // Reuses the same Boolean.FALSE: third is cleared only while second's String is
                // null.
                if (((String) this.second.getValue()) == null) {
                    this.third.setValue(bool3);
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                // Exactly one of second or third is set to true, chosen by first. Neither is set
                // to false here.
                if (((Boolean) this.first.getValue()).booleanValue()) {
                    Boolean bool4 = Boolean.TRUE;
                    this.second.setValue(bool4);
                } else {
                    Boolean bool5 = Boolean.TRUE;
                    this.third.setValue(bool5);
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                this.first.setValue(null);
                this.second.setValue("");
                this.third.setValue(null);
                return kotlin.Unit.INSTANCE;
            // Same steps as kind 8; any kind above 10 also lands here.
            default:
                MutableState visible2 = this.first;
                Boolean bool6 = Boolean.FALSE;
                visible2.setValue(bool6);
                if (((String) this.second.getValue()) == null) {
                    this.third.setValue(bool6);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
