/*
 * Produces virtual-child AutofillIds under a host view through that view's content-capture
 * session, and returns null on devices below API level 29.
 */
package app.autofill;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import androidx.core.view.ViewCompat;
import androidx.core.view.autofill.AutofillIdCompat;

import java.util.Objects;

public final class SessionAutofillIdProvider {
   /**
    * Held as Object and cast back to ContentCaptureSession only inside the API 29 branch of
    * newAutofillId.
    */
   public final Object session;
   public final View view;

   public SessionAutofillIdProvider(ContentCaptureSession contentCaptureSession, View view) {
      this.session = contentCaptureSession;
      this.view = view;
   }

   public final AutofillId newAutofillId(long virtualId) {
      if (Build.VERSION.SDK_INT >= 29) {
         ContentCaptureSession contentCaptureSession = (ContentCaptureSession)this.session;
         AutofillIdCompat autofillIdCompat = ViewCompat.getAutofillId(this.view);
         // Throws NullPointerException when the host view has no AutofillId, instead of passing
         // null on to the session.
         Objects.requireNonNull(autofillIdCompat);
         return AutofillHelper.createAutofillId(contentCaptureSession, autofillIdCompat.toAutofillId(), virtualId);
      } else {
         return null;
      }
   }
}
