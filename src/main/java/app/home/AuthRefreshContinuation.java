/*
 * Holds a suspended call of AuthViewModel.refreshStartupStateForAuthenticatedUser: on resume it
 * keeps the incoming value in result and calls that method again with this same object.
 */
package app.home;

import com.ralvonia.tv.AuthViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthRefreshContinuation extends ContinuationImpl {
    public AuthViewModel authViewModel;
    public int flags;
    public Object result;
    public final AuthViewModel this$0;

    public AuthRefreshContinuation(AuthViewModel authViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = authViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the top bit of flags, so its lower bits stay as they
        // were.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.refreshStartupStateForAuthenticatedUser(this);
    }
}
