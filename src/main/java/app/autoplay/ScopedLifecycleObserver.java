/*
 * Links lifecycle events to a coroutine fetch. The five constructor values are captured once and
 * read again on each event.
 */
package app.autoplay;

import android.content.Context;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.home.SettingsState;
import app.json.MathUtils;
import app.text.StringUtils;

/**
 * On start, launches a fetch in the given scope when a user id is set, the
 * observer is enabled and the current state passes the check.
 */
public final class ScopedLifecycleObserver implements LifecycleEventObserver {
   public final String $userId;
   public final boolean $enabled;
   public final State $authState;
   public final kotlinx.coroutines.CoroutineScope $scope;
   public final Context $context;

   public ScopedLifecycleObserver(String userId, boolean enabled, State authState, kotlinx.coroutines.CoroutineScope scope, Context context) {
      this.$userId = userId;
      this.$enabled = enabled;
      this.$authState = authState;
      this.$scope = scope;
      this.$context = context;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
      // All other events are ignored. Each return to the started state runs the checks again and
      // can start another fetch.
      if (event == Lifecycle.Event.ON_START) {
         String userId = this.$userId;
         // A null or blank id, or a disabled observer, returns early without reading authState.
         if (userId != null && !StringUtils.isBlank(userId) && this.$enabled) {
            // The state is read when the event arrives, not at construction, so it reflects the
            // latest value.
            SettingsState settings = (SettingsState)this.$authState.getValue();
            if (MathUtils.isValid(settings)) {
               // The fetch gets the context and the settings value that was just checked, with
               // null as its last argument.
               FetchRangeContinuation fetch = new FetchRangeContinuation(this.$context, settings, null);
               h5.E_2.x(this.$scope, null, null, fetch, 3);
            }
         }
      }
   }
}
