/*
 * Suspend lambda that registers an addon through AddonRegistry.postRegister and retries on a
 * retryable InvalidPlayerArgumentException. invoke creates a fresh instance and returns whatever
 * invokeSuspend yields, which is postRegister's result on the first success. Nothing suspends: the
 * waits between attempts block the current thread.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;
import kotlin.ResultKt;

public final class RegisterRetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final String key;
  public final JSONObject payload;

  public RegisterRetryCoroutine(String key, JSONObject payload, Continuation continuation) {
    super(2, continuation);
    this.key = key;
    this.payload = payload;
  }

  @Override
  public final Continuation<Unit> create(Object element, Continuation<?> continuation) {
    return new RegisterRetryCoroutine(key, payload, continuation);
  }

  @Override
  public final Object invoke(Object element, Object continuation) {
    CoroutineScope coroutineScope = (CoroutineScope) element;
    return ((RegisterRetryCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object suspendResult) {
    try {
      CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(suspendResult);
      AddonRegistry addonRegistry = AddonRegistry.INSTANCE;
      String key = this.key;
      JSONObject payload = this.payload;
      InvalidPlayerArgumentException invalidPlayerArgumentException = null;
      // Makes at most 8 calls. A retryable error before the 8th call sleeps 800 ms and tries
      // again, so the worst case is 7 sleeps, or 5.6 s. A non-retryable error, or any error on
      // call 8, is thrown at once. Other exception types are not caught here and end the loop
      // immediately.
      for (int i = 1; i < 9; ++i) {
        try {
          return AddonRegistry.postRegister(payload, key);
        } catch (InvalidPlayerArgumentException error) {
          invalidPlayerArgumentException = error;
          if (!invalidPlayerArgumentException.retryable || i >= 8) {
            throw invalidPlayerArgumentException;
          }
          Thread.sleep(800L);
        }
      }
      if (invalidPlayerArgumentException != null) throw invalidPlayerArgumentException;
      throw new InvalidPlayerArgumentException("Register failed", false);
    } catch (Throwable thrown) {
      // Any throwable, checked ones included, is thrown on unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
