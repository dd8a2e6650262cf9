package app.screens;

import android.content.Context;

import app.lazy.LazyInitializer;
import kotlin.Lazy;

public final class LazyClientHolder {
   public final Context context;
   public final Lazy lazyClient;

   public LazyClientHolder(Context context) {
      // context is set first because the initializer receives this holder.
      this.context = context;
      this.lazyClient = l4.C_2.z(new LazyInitializer(this, 7));
   }
}
