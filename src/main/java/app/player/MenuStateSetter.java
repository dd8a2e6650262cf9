/*
 * One no-argument callback class covers many small UI actions: the action number fixed at
 * construction picks which value is written into the single state it holds. Most actions write a
 * constant (a DispatchTarget, a MenuPage, true, false or null), and two actions toggle a Boolean.
 * Four actions go through CloudManagerComponents.writeChecked, and action 2 instead reads the
 * state and returns it as formatted duration text. Every path except action 2 returns Unit.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import app.screens.CloudManagerComponents;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.time.format.DateTimeFormatter;

public final class MenuStateSetter implements Function0 {
    public final MutableState stateHolder;

    @Override
    public final Object invoke() {
        Object returned;
        // The action number has to suit what the state holds. Actions 0, 1, 3, 4, 7 and 8 write
        // enum values, action 2 reads a long, and the rest write or toggle Booleans or write null.
        switch (this.action) {
            case 0: {
                MutableState mutableState1 = this.stateHolder;
                mutableState1.setValue(DispatchTarget.OPTIONS);
                break;
            }
            case 1: {
                MutableState mutableState2 = this.stateHolder;
                mutableState2.setValue(DispatchTarget.OPEN_SUBTITLES);
                break;
            }
            case 2: {
                MutableState mutableState3 = this.stateHolder;
                // Action 2 changes nothing. It reads the state as milliseconds and returns the
                // text from PlaybackUtils.formatDuration, so the caller gets a String rather than
                // Unit.
                long msec = PlaybackUtils.readLongState(mutableState3);
                returned = PlaybackUtils.formatDuration(msec);
                return returned;
            }
            case 3: {
                MutableState mutableState4 = this.stateHolder;
                mutableState4.setValue(DispatchTarget.MAIN);
                break;
            }
            case 4: {
                MutableState mutableState5 = this.stateHolder;
                mutableState5.setValue(DispatchTarget.MAIN);
                break;
            }
            case 5: {
                MutableState mutableState6 = this.stateHolder;
                mutableState6.setValue(Boolean.FALSE);
                break;
            }
            case 6: {
                MutableState mutableState7 = this.stateHolder;
                mutableState7.setValue(Boolean.FALSE);
                break;
            }
            case 7: {
                MutableState mutableState8 = this.stateHolder;
                // Actions 7 and 8 move between MenuPage values, while actions 0 to 4 use
                // DispatchTarget.
                mutableState8.setValue(MenuPage.OPTIONS);
                break;
            }
            case 8: {
                MutableState mutableState9 = this.stateHolder;
                mutableState9.setValue(MenuPage.MAIN);
                break;
            }
            case 9: {
                MutableState mutableState10 = this.stateHolder;
                mutableState10.setValue(Boolean.FALSE);
                break;
            }
            case 10: {
                MutableState mutableState11 = this.stateHolder;
                mutableState11.setValue(Boolean.FALSE);
                break;
            }
            case 11: {
                MutableState mutableState12 = this.stateHolder;
                // Actions 11 and 12 clear the flag through PlaybackUtils.writeFlag instead of
                // setting the state directly.
                PlaybackUtils.writeFlag(mutableState12, false);
                break;
            }
            case 12: {
                MutableState mutableState13 = this.stateHolder;
                PlaybackUtils.writeFlag(mutableState13, false);
                break;
            }
            case 13: {
                MutableState mutableState14 = this.stateHolder;
                DateTimeFormatter timeFormatter = PlaybackUtils.timeFormatter;
                mutableState14.setValue(Boolean.TRUE);
                break;
            }
            case 14: {
                MutableState mutableState15 = this.stateHolder;
                DateTimeFormatter timeFormatter = PlaybackUtils.timeFormatter;
                mutableState15.setValue(Boolean.FALSE);
                break;
            }
            case 15: {
                MutableState mutableState16 = this.stateHolder;
                // Actions 15 and 16 mark the state checked through
                // CloudManagerComponents.writeChecked, and actions 17 and 18 below clear it the
                // same way.
                CloudManagerComponents.writeChecked(mutableState16, true);
                break;
            }
            case 16: {
                MutableState mutableState17 = this.stateHolder;
                CloudManagerComponents.writeChecked(mutableState17, true);
                break;
            }
            case 17: {
                MutableState mutableState18 = this.stateHolder;
                CloudManagerComponents.writeChecked(mutableState18, false);
                break;
            }
            case 18: {
                MutableState mutableState19 = this.stateHolder;
                CloudManagerComponents.writeChecked(mutableState19, false);
                break;
            }
            case 19: {
                MutableState mutableState20 = this.stateHolder;
                mutableState20.setValue(Boolean.FALSE);
                break;
            }
            case 20: {
                MutableState mutableState21 = this.stateHolder;
                // Action 20 flips the flag read through PlaybackUtils.readFlag: false becomes true
                // and true becomes false.
                boolean edited = PlaybackUtils.readFlag(mutableState21);
                mutableState21.setValue(!edited);
                break;
            }
            case 21: {
                MutableState mutableState22 = this.stateHolder;
                mutableState22.setValue(Boolean.TRUE);
                break;
            }
            case 22: {
                MutableState mutableState23 = this.stateHolder;
                mutableState23.setValue(Boolean.TRUE);
                break;
            }
            case 23: {
                MutableState mutableState24 = this.stateHolder;
                mutableState24.setValue(Boolean.FALSE);
                break;
            }
            case 24: {
                MutableState mutableState25 = this.stateHolder;
                mutableState25.setValue(Boolean.TRUE);
                break;
            }
            case 25: {
                MutableState mutableState26 = this.stateHolder;
                mutableState26.setValue(Boolean.FALSE);
                break;
            }
            case 26: {
                MutableState mutableState27 = this.stateHolder;
                // Action 26 clears the state to null, so the state it is paired with has to accept
                // a null value.
                mutableState27.setValue(null);
                break;
            }
            case 27: {
                MutableState mutableState28 = this.stateHolder;
                // Action 27 also toggles, but it unboxes getValue directly, so a null value here
                // throws instead of being flipped.
                boolean existing = (Boolean) mutableState28.getValue();
                mutableState28.setValue(!existing);
                break;
            }
            case 28: {
                MutableState mutableState29 = this.stateHolder;
                mutableState29.setValue(Boolean.FALSE);
                break;
            }
            default: {
                MutableState mutableState30 = this.stateHolder;
                // Any action number outside 0 to 28, including a negative one, lands here and
                // writes false.
                mutableState30.setValue(Boolean.FALSE);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public MenuStateSetter(final MutableState stateHolder, final int action) {
        this.stateHolder = stateHolder;
        this.action = action;
    }

    public final int action;
}
