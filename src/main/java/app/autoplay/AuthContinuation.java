/*
 * Holds the state of a suspended MathUtils.refreshAuth call; invokeSuspend stores the resumed
 * result and hands this object back to refreshAuth so the call can continue.
 */
package app.autoplay;

import app.home.SettingsState;
import app.json.MathUtils;
import com.google.firebase.auth.FirebaseAuth;

public final class AuthContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public SettingsState settingsState;
   public FirebaseAuth auth;
   public String value;
   public Object result;
   public int label;

   public AuthContinuation(kotlin.coroutines.Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label lets refreshAuth tell a resume from a fresh call.
      this.label |= Integer.MIN_VALUE;
      return MathUtils.refreshAuth((FirebaseAuth)null, (SettingsState)null, false, this);
   }
}
