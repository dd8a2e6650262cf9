/*
 * Publishes the current profile's sync settings as a state flow. Three readers look up the access
 * token, the enabled flag and the continue-watching flag under that profile's prefixed keys in
 * IxrivoStore.store. updateProfile combines their answers into a new UiState. Each reader trims
 * the profile name, treats a blank one as "main", and returns false while the store is null.
 */
package app.ixrivo;

import android.content.SharedPreferences;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ProfileRegistry {
   /**
    * Starts as profile "main" with every flag false, until updateProfile is first called.
    */
   public static final MutableStateFlow<UiState> profileStateMutable = StateFlowKt.MutableStateFlow(
      new UiState("main", false, false, false)
   );
   public static final StateFlow<UiState> profileState = FlowKt.asStateFlow(profileStateMutable);

   public static StateFlow<UiState> getProfileState() {
      return profileState;
   }

   public static boolean hasAccess(String profileKey) {
      SharedPreferences prefs = IxrivoStore.store;
      if (prefs == null) {
         return false;
      } else {
         String key = StringsKt.trim(profileKey).toString();
         if (StringsKt.isBlank(key)) {
            key = "main";
         }

         String token = prefs.getString(ProfilePrefs.profileKey(key, "access"), null);
         boolean result = false;
         // A stored token that is empty or whitespace counts as no access.
         if (token != null && !StringsKt.isBlank(token)) {
            result = true;
         }

         return result;
      }
   }

   public static boolean isEnabled(String profileKey) {
      SharedPreferences prefs = IxrivoStore.store;
      if (prefs == null) {
         return false;
      } else {
         String key = StringsKt.trim(profileKey).toString();
         if (StringsKt.isBlank(key)) {
            key = "main";
         }

         return prefs.getBoolean(ProfilePrefs.profileKey(key, "enabled"), false);
      }
   }

   public static void updateProfile(String profileKey) {
      String trimmed = StringsKt.trim((CharSequence) profileKey).toString();
      String key;
      if (StringsKt.isBlank(trimmed)) {
         key = "main";
      } else {
         key = trimmed;
      }

      // For input "  " the key becomes "main", and each reader normalizes it again, reaching the
      // same key.
      UiState state = new UiState(key, isEnabled(key), usesContinueWatching(key), hasAccess(key));
      profileStateMutable.setValue(state);
   }

   public static boolean usesContinueWatching(String profileKey) {
      SharedPreferences prefs = IxrivoStore.store;
      if (prefs == null) {
         return false;
      } else {
         String key = StringsKt.trim(profileKey).toString();
         if (StringsKt.isBlank(key)) {
            key = "main";
         }

         return prefs.getBoolean(ProfilePrefs.profileKey(key, "use_cw"), false);
      }
   }
}
