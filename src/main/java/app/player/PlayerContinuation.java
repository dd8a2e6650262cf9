/*
 * Continuation that carries BellebexConstants.handle across suspensions. Its fields keep the
 * values handle needs again when it resumes. invokeSuspend stores the incoming result, then calls
 * handle with this continuation as the only non-null argument.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;

import com.ralvonia.tv.PlayerViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayerContinuation extends ContinuationImpl {
    public PlayerContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        this.result = object;
        // Sets the resume marker bit on the label before re-entering the suspend function.
        this.labelBits |= 0x80000000;

        return BellebexConstants.handle(null, null, null, null, null, null, null, null, null, this);
    }

    public Object result;
    public int labelBits;
    public PlayerViewModel viewModel;
    public String sourceUrl;
    public String title;
    public MutableState playerState;
    public MutableState optionsState;
}
