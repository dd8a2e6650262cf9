/*
 * Zero-argument callback that packs several actions into one class. The six Object fields are
 * reinterpreted per kind, and each case casts them to its own types. As a result, an instance
 * built with arguments that don't fit its kind fails with a ClassCastException only when invoked.
 * The three constructors differ in parameter order and types, and the first one always fixes kind
 * to 2.
 */
package app.player;

import androidx.compose.foundation.lazy.LazyListState;
import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import app.home.AppStateKt;
import app.home.Profile;
import app.screens.MainTabsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import app.cache.CacheEntry;
import app.ui.compose.SettingsClickAction;

public final class PlayerActionLambda implements Function0 {
    public final int kind;  // 0 = overlay check, 1 = pause and seek, 2 = exit handling, 3 = profile PIN check, other = settings click
    public final Object flagOrText;
    public final Object counter;
    public final Object flag;
    public final Object scopeOrRef;
    public final Object playerOrState;
    public final Object stateOrFocus;

    /**
     * Built for exit handling: the CoroutineScope lands in scopeOrRef and the CacheEntry in
     * stateOrFocus, matching the casts in case 2.
     */
    public PlayerActionLambda(MutableState flagOrText, MutableState counter, MutableState flag,
                              CoroutineScope state, MutableState playerOrState, CacheEntry stateB) {
        this.kind = 2;
        this.flagOrText = flagOrText;
        this.counter = counter;
        this.flag = flag;
        this.scopeOrRef = state;
        this.playerOrState = playerOrState;
        this.stateOrFocus = stateB;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // The OR short-circuits at the first true value, so later states aren't read once
                // one is true. The last state must hold a non-null Boolean, or unboxing it throws.
                return PlaybackUtils.readBooleanState((MutableState) flagOrText)
                        || PlaybackUtils.readStateBoolean((MutableState) counter)
                        || PlaybackUtils.readFlag((MutableState) flag)
                        || PlaybackUtils.readBooleanFlag((MutableState) playerOrState)
                        || PlaybackUtils.readBoolean((MutableState) scopeOrRef)
                        || (Boolean) ((MutableState) stateOrFocus).getValue();
            }
            // The player is paused before the two Integer values are stored and the flag is
            // written, so the flag goes up only after pausing was requested.
            case 1: {
                ((ExoPlayer) playerOrState).setPlayWhenReady(false);
                ((MutableState) flagOrText).setValue((Integer) scopeOrRef);
                ((MutableState) counter).setValue((Integer) stateOrFocus);
                PlaybackUtils.writeFlag((MutableState) flag, true);
                return Unit.INSTANCE;
            }
            case 2: {
                // When flagOrText is true, a press only increments counter, for example from 2 to
                // 3. Otherwise the exit dialog is opened only while flag is false, so nothing
                // happens while flag is true.
                if ((Boolean) ((MutableState) this.flagOrText).getValue()) {
                    MutableState counter = (MutableState) this.counter;
                    counter.setValue(((Number) counter.getValue()).intValue() + 1);
                } else {
                    MutableState flag = (MutableState) this.flag;
                    if (!(Boolean) flag.getValue()) {
                        MutableState playerOrState = (MutableState) this.playerOrState;
                        app.cache.CacheEntry stateOrFocus = (app.cache.CacheEntry) this.stateOrFocus;
                        MainTabsScreenKt.showExitDialog(
                                (CoroutineScope) this.scopeOrRef,
                                playerOrState, flag, stateOrFocus
                        );
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Profile profile = (Profile) this.scopeOrRef;
                MutableState pinInput = (MutableState) this.flagOrText;
                String pin = (String) pinInput.getValue();
                // On success the counter and flag are cleared and the PIN text emptied before the
                // profile goes to the callback. On failure the message is stored in flag and the
                // input emptied, so the input is empty after every check.
                if (AppStateKt.checkProfilePin((Context) this.playerOrState, profile.id, pin)) {
                    ((MutableState) this.counter).setValue(null);
                    pinInput.setValue("");
                    ((MutableState) this.flag).setValue(null);
                    ((Function1) this.stateOrFocus).invoke(profile);
                } else {
                    ((MutableState) this.flag).setValue("Incorrect PIN");
                    pinInput.setValue("");
                }
                return Unit.INSTANCE;
            }
            default:
                Function1 callback = (Function1) this.flagOrText;
                // A null callback makes this kind a no-op.
                if (callback != null) {
                    LazyListState listState = (LazyListState) this.scopeOrRef;
                    State state = (State) this.stateOrFocus;
                    CoroutineScope scope = (CoroutineScope) this.counter;
                    app.cache.CacheEntry primary = (app.cache.CacheEntry) this.flag;
                    app.cache.CacheEntry secondary = (app.cache.CacheEntry) this.playerOrState;
                    callback.invoke(new SettingsClickAction(scope, primary, secondary, listState, state));
                }
                return Unit.INSTANCE;
        }
    }

    public PlayerActionLambda(Object playerOrState, Object scopeOrRef, Object stateOrFocus,
                              MutableState flagOrText, MutableState counter, MutableState flag, int kind) {
        this.kind = kind;
        this.playerOrState = playerOrState;
        this.scopeOrRef = scopeOrRef;
        this.stateOrFocus = stateOrFocus;
        this.flagOrText = flagOrText;
        this.counter = counter;
        this.flag = flag;
    }

    /**
     * Unlike the constructor above, this one takes values in field order and requires stateOrFocus
     * to be a State.
     */
    public PlayerActionLambda(Object flagOrText, Object counter, Object flag,
                              Object playerOrState, Object scopeOrRef, State stateOrFocus, int kind) {
        this.kind = kind;
        this.flagOrText = flagOrText;
        this.counter = counter;
        this.flag = flag;
        this.playerOrState = playerOrState;
        this.scopeOrRef = scopeOrRef;
        this.stateOrFocus = stateOrFocus;
    }
}
