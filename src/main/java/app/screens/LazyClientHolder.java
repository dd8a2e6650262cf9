/*
 * Opens the private search-history SharedPreferences for a context on the first getClient call,
 * then returns that same instance on later calls.
 */
package app.screens;

import android.content.Context;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyClientHolder {
   public final Context context;
   public final Lazy lazyClient;

   public LazyClientHolder(Context context) {
      this.context = context;
      // LazyKt.lazy defaults to synchronized mode, so concurrent first calls still run the
      // initializer only once.
      this.lazyClient = LazyKt.lazy(() -> this.context.getSharedPreferences("ralvonia_search_history", Context.MODE_PRIVATE));
   }

   /** The search-history preferences, opened on first use. */
   public final SharedPreferences getClient() {
      return (SharedPreferences) this.lazyClient.getValue();
   }
}
