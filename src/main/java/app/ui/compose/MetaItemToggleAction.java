/*
 * Click handler whose mode is fixed by the constructor used. Mode 0 flips a boolean state at once
 * and launches MetaItemCheckCoroutine with the old and new values; mode 1 only launches
 * WatchedToggleJob. Both launch in the given CoroutineScope with an empty context and default
 * start, and invoke returns Unit without waiting for the coroutine.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.data.home.HomeMetaItem;

import app.screens.WatchedToggleJob;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class MetaItemToggleAction implements Function0 {
    public final int mode;
    public final HomeMetaItem item;
    public final boolean isFavorite;
    public final CoroutineScope scope;
    /**
     * Holds a MutableState of Boolean in mode 0 and an Integer in mode 1. secondState likewise
     * holds a State in mode 0 and an Integer in mode 1, and invoke casts each to match.
     */
    public final Object stateRef;
    public final Context context;
    public final boolean isEnabled;
    public final State playingState;
    public final Object secondState;

    public MetaItemToggleAction(HomeMetaItem item, boolean isFavorite, CoroutineScope scope, MutableState stateRef, Context context, boolean isEnabled, State playingState, State secondState) {
        this.mode = 0;
        this.item = item;
        this.isFavorite = isFavorite;
        this.scope = scope;
        this.stateRef = stateRef;
        this.context = context;
        this.isEnabled = isEnabled;
        this.playingState = playingState;
        this.secondState = secondState;
    }

    public MetaItemToggleAction(CoroutineScope scope, Context context, HomeMetaItem item, boolean isFavorite, Integer stateRef, Integer secondState, boolean isEnabled, State playingState) {
        this.mode = 1;
        this.scope = scope;
        this.context = context;
        this.item = item;
        this.isFavorite = isFavorite;
        this.stateRef = stateRef;
        this.secondState = secondState;
        this.isEnabled = isEnabled;
        this.playingState = playingState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = this.scope;
        Object secondState = this.secondState;
        Object stateRef = this.stateRef;
        switch (this.mode) {
            case 0:
                HomeMetaItem homeMetaItem = this.item;
                // With a null item, mode 0 does nothing: the state is not flipped and no coroutine
                // starts.
                if (homeMetaItem != null) {
                    MutableState mutableState = (MutableState) stateRef;
                    Boolean current = (Boolean) mutableState.getValue();
                    // A null state value falls back to isFavorite. With a null state and
                    // isFavorite true, previous is true, so the state is set to false and the
                    // coroutine receives false as next and true as previous.
                    boolean previous = current != null ? current.booleanValue() : this.isFavorite;
                    boolean next = !previous;
                    mutableState.setValue(Boolean.valueOf(next));
                    kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MetaItemCheckCoroutine(next, this.context, homeMetaItem, this.isEnabled, previous, this.playingState, (State) secondState, mutableState, null));
                }
                break;
            default:
                // Mode 1 neither checks item for null nor writes any state here. It passes its
                // fields straight to WatchedToggleJob.
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new WatchedToggleJob(this.context, this.item, this.isFavorite, (Integer) stateRef, (Integer) secondState, this.isEnabled, this.playingState, null));
                break;
        }
        return unit;
    }
}
