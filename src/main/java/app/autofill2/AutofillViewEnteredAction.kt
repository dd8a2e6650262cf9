/*
 * Tells the owner's AutofillManager that one virtual child of the owner's view was entered,
 * passing its bounds in a new Rect each call.
 */
package app.autofill2

import android.graphics.Rect
import android.view.autofill.AutofillManager
import kotlin.jvm.internal.Lambda

class AutofillViewEnteredAction(val owner: AutofillController, val viewId: Int) : (Int, Int, Int, Int) -> Unit, Lambda<Unit>(4) {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        (owner.managerHolder.manager as AutofillManager).notifyViewEntered(owner.view, viewId, Rect(left, top, right, bottom))
    }
}
