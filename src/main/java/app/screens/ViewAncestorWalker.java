/*
 * Coroutine body that, on API level 26 and above, walks from the captured view up through each
 * parent that is itself a View. Each view in that chain, starting with the captured one, is passed
 * to j0.h_2.i. On older releases nothing happens. invoke copies the walker through create and runs
 * the body once.
 */
package app.screens;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewAncestorWalker extends SuspendLambda implements Function2<Object, Object, Object> {
   public final View $view;

   public ViewAncestorWalker(View view, Continuation completion) {
      super(2, completion);
      this.$view = view;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ViewAncestorWalker(this.$view, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ViewAncestorWalker walker = (ViewAncestorWalker)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      walker.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      int defaultFlags = NoInternetScreens.defaultFlags;
      // Below API 26 (Android 8.0) the loop is skipped entirely.
      if (Build.VERSION.SDK_INT >= 26) {
         View next;
         for(View current = this.$view; current != null; current = next) {
            j0.h_2.i(current);
            ViewParent parent = current.getParent();
            // The walk ends at the first parent that is not a View, such as the root of a window,
            // or at the null parent of a detached view.
            if (parent instanceof View) {
               next = (View)parent;
            } else {
               next = null;
            }
         }
      }

      return Unit.INSTANCE;
   }
}
