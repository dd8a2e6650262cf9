/*
 * Writes the given bounds into a ViewStructure as a position plus a size.
 */
package app.autofill2

import android.view.ViewStructure
import kotlin.jvm.internal.Lambda

class AutofillStructureAction(val structure: ViewStructure) : (Int, Int, Int, Int) -> Unit, Lambda<Unit>(4) {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        // Bounds 10, 20, 110, 70 become width 100 and height 50, with both scroll values zero.
        structure.setDimens(left, top, 0, 0, right - left, bottom - top)
    }
}
