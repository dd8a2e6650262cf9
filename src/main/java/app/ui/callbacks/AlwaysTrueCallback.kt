/*
 * Traversal predicate that casts its argument to AbstractPointerNode and always answers true.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda

class AlwaysTrueCallback(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        (obj as AbstractPointerNode)::class.java
        return true
    }
}
