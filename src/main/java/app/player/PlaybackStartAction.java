/*
 * Zero-argument callback that forwards the twelve values captured at construction, everything
 * except kind, to PlaybackUtils.onBackPressed in constructor order. Both switch branches make the
 * identical call, so kind is stored but doesn't change what runs. The three AtomicBoolean flags
 * and the MutableState values are held by reference, so onBackPressed works on the same objects
 * the creator of this action holds.
 */
package app.player;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.ralvonia.tv.PlayerViewModel;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackStartAction implements Function0 {
    public final int kind;        // every kind calls PlaybackUtils.onBackPressed
    public final String url;
    public final PlayerViewModel viewModel;
    public final Context context;
    public final MutableState playerState;
    public final Function0 onDone;
    public final MutableState stateA;
    public final MutableState stateB;
    public final AtomicBoolean cancelA;
    public final AtomicBoolean cancelB;
    public final AtomicBoolean cancelC;
    public final MutableState stateC;
    public final MutableState stateD;

    /**
     * kind comes last in the constructor even though it is the first field, so callers must pass
     * it after stateD.
     */
    public PlaybackStartAction(String url, PlayerViewModel model, Context context,
                     MutableState state, Function0 onDone,
                     MutableState stateA, MutableState stateB,
                     AtomicBoolean cancelA, AtomicBoolean cancelB, AtomicBoolean cancelC,
                     MutableState stateC, MutableState stateD, int kind) {
        this.kind = kind;
        this.url = url;
        this.viewModel = model;
        this.context = context;
        this.playerState = state;
        this.onDone = onDone;
        this.stateA = stateA;
        this.stateB = stateB;
        this.cancelA = cancelA;
        this.cancelB = cancelB;
        this.cancelC = cancelC;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PlaybackUtils.onBackPressed(url, viewModel, context, playerState, onDone, stateA, stateB, cancelA, cancelB, cancelC, stateC, stateD);
                return Unit.INSTANCE;
            default:
                PlaybackUtils.onBackPressed(url, viewModel, context, playerState, onDone, stateA, stateB, cancelA, cancelB, cancelC, stateC, stateD);
                return Unit.INSTANCE;
        }
    }
}
