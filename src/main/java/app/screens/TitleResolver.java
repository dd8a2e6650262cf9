/*
 * Single-argument coroutine body that picks a display text: the captured title with surrounding
 * whitespace removed, or, if that is null or blank, the trimmed IMDb id from the TMDB metadata. It
 * returns null when neither has visible characters. It completes without suspending, and create
 * copies the title and metadata into a new instance for each run.
 */
package app.screens;

import app.tmdb.TmdbAdditionalMeta;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class TitleResolver extends SuspendLambda implements Function1<Object, Object> {
   public final String callback;
   public final TmdbAdditionalMeta meta;

   public TitleResolver(String title, TmdbAdditionalMeta meta, Continuation continuation) {
      super(1, continuation);
      this.callback = title;
      this.meta = meta;
   }

   @Override
   public final Continuation create(Continuation<?> continuation) {
      return new TitleResolver(this.callback, this.meta, continuation);
   }

   @Override
   public final Object invoke(Object continuation) {
      return ((TitleResolver)this.create((Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      String title = this.callback;
      if (title != null) {
         // Trimming happens before the blank check, so "  Dune " returns "Dune", and a title made
         // only of spaces falls through to the metadata.
         String trimmed = StringsKt.trim((CharSequence)title).toString();
         if (trimmed != null) {
            if (!StringsKt.isBlank(trimmed)) {
               return trimmed;
            }
         }
      }

      TmdbAdditionalMeta meta = this.meta;
      if (meta != null) {
         String imdbId = meta.getImdbId();
         if (imdbId != null) {
            String trimmedId = StringsKt.trim((CharSequence)imdbId).toString();
            if (trimmedId != null && !StringsKt.isBlank(trimmedId)) {
               return trimmedId;
            }
         }
      }

      return null;
   }
}
