package app.screens;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Coroutine body that applies j0.h_2.i to the view and each of its ancestors. This happens on API
 * 26 and above only; on older versions it does nothing.
 */
public final class ViewAncestorWalker extends O4.i_2 implements V4.e_2 {
   public final View $view;

   public ViewAncestorWalker(View view, M4.c_2 completion) {
      super(2, completion);
      this.$view = view;
   }

   @Override
   public final M4.c_2 create(Object value, M4.c_2 completion) {
      return new ViewAncestorWalker(this.$view, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ViewAncestorWalker walker = (ViewAncestorWalker)this.create((h5.C_2)scope, (M4.c_2)completion);
      I4.B_2 unit = I4.B_2.a;
      // Runs the body directly and returns without suspending.
      walker.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      N4.a_2 suspended = N4.a_2.COROUTINE_SUSPENDED;
      M4.f_2.U(result);
      int defaultFlags = NoInternetScreens.defaultFlags;
      if (Build.VERSION.SDK_INT >= 26) {
         View next;
         // The walk stops at the first parent that is not a View, which is where the root's parent
         // ends the chain.
         for(View current = this.$view; current != null; current = next) {
            j0.h_2.i(current);
            ViewParent parent = current.getParent();
            if (parent instanceof View) {
               next = (View)parent;
            } else {
               next = null;
            }
         }
      }

      return I4.B_2.a;
   }
}
