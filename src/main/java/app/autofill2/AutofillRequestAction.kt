/*
 * Takes four bounds and asks the owner's AutofillManager to start autofill for one virtual id of
 * the owner's view at those bounds.
 */
package app.autofill2

import android.view.autofill.AutofillManager
import app.node.FallbackMatch
import kotlin.jvm.internal.Lambda

class AutofillRequestAction(val owner: AutofillController, val autofillId: FallbackMatch) : (Int, Int, Int, Int) -> Unit, Lambda<Unit>(4) {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        with (owner) {
            // Writes into the owner's one shared rect, so each call overwrites the bounds left by
            // the previous call.
            rect.set(left, top, right, bottom)
            (managerHolder.manager as AutofillManager).requestAutofill(view, autofillId.id, rect)
        }
    }
}
