package app.ixrivo;

import app.cache.StateHolder;
import app.home.StartupProfilePrefs;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class ProfilePrefs {
   /**
    * Per-profile suffixes; each is stored under profileKey(profile, suffix).
    */
   public static final List PREF_KEYS = CollectionsKt.listOf(
      new String[]{
         "access", "refresh", "expires", "enabled", "use_cw", "last_sync", "last_activities", "playback_payload",
         "continue_watching_sync_time", "continue_watching_payload", "continue_watching_hidden", "watchlist_sync_time",
         "watchlist_payload", "history_movie_payload", "history_show_payload"
      }
   );

   public static final String profileKey(String profileKey, String key) {
      // For example, profileKey("main", "access") gives "p:main:access".
      return "p:" + profileKey + ":" + key;
   }

   public static final String currentProfileKey() {
      // A blank selected profile falls back to "main", the same default ProfileRegistry uses.
      String key = StringsKt.trim(StartupProfilePrefs.INSTANCE.getSelectedProfile().getValue()).toString();
      return StringsKt.isBlank(key) ? "main" : key;
   }
}
