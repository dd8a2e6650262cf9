/*
 * Thin static wrappers over platform content-capture, insets and layout-suppression calls, each
 * passing its arguments through unchanged and returning the platform's result. A caller first gets
 * a session with contentSessionOf. It then derives child ids with createAutofillId or builds
 * structures with createVirtualViewStructure, and reports them through the notify methods. Every
 * wrapped call exists only from API level 29, so callers must check the SDK level before calling
 * these methods.
 */
package app.autofill;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public abstract class AutofillHelper {
   /**
    * The returned id is a virtual child of autofillId, told apart by virtualId, and belongs to
    * this session.
    */
   public static AutofillId createAutofillId(ContentCaptureSession contentCaptureSession, AutofillId autofillId, long virtualId) {
      return contentCaptureSession.newAutofillId(autofillId, virtualId);
   }

   public static void notifyViewsDisappeared(ContentCaptureSession contentCaptureSession, AutofillId hostInputAutofillId, long[] virtualIds) {
      contentCaptureSession.notifyViewsDisappeared(hostInputAutofillId, virtualIds);
   }

   public static void notifyViewTextChanged(ContentCaptureSession contentCaptureSession, AutofillId autofillId, String text) {
      contentCaptureSession.notifyViewTextChanged(autofillId, text);
   }

   /**
    * The platform returns null when content capture is not active for the view, so callers must
    * handle a null session.
    */
   public static ContentCaptureSession contentSessionOf(View view) {
      return view.getContentCaptureSession();
   }

   public static ViewStructure createVirtualViewStructure(ContentCaptureSession contentCaptureSession, AutofillId parent, long id) {
      return contentCaptureSession.newVirtualViewStructure(parent, id);
   }

   public static void notifyViewAppeared(ContentCaptureSession contentCaptureSession, ViewStructure structure) {
      contentCaptureSession.notifyViewAppeared(structure);
   }

   public static void notifyViewDisappeared(ContentCaptureSession contentCaptureSession, AutofillId id) {
      contentCaptureSession.notifyViewDisappeared(id);
   }

   public static Insets insetsOf(int left, int top, int right, int bottom) {
      return Insets.of(left, top, right, bottom);
   }

   public static void setLayoutSuppressed(ViewGroup viewGroup, boolean suppressed) {
      viewGroup.suppressLayout(suppressed);
   }
}
