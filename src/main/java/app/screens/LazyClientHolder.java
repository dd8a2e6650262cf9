package app.screens;

import android.content.Context;

import app.lazy.LazyInitializer;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyClientHolder {
   public final Context context;
   public final Lazy lazyClient;

   public LazyClientHolder(Context context) {
      // context is set first because the initializer receives this holder.
      this.context = context;
      this.lazyClient = LazyKt.lazy(new LazyInitializer(this, 7));
   }
}
