/*
 * Presents a State receiver as a no-argument property reference. get and invoke return the State's
 * current value for kinds 0 through 4, and any other kind returns the receiver's simple class name
 * instead.
 */
package app.ui

import androidx.compose.runtime.State
import kotlin.jvm.internal.PropertyReference0
import kotlin.reflect.KCallable

class StateGetterReference(
    flags: Int,
    val kind: Int,
    recvType: Class<*>,
    recv: Any?,
    name: String,
    signature: String
) : PropertyReference0(recv, recvType, name, signature, flags) {

    public override fun computeReflected(): KCallable<*> {
        return this
    }

    override fun get(): Any? = when (kind) {
        0 -> (receiver as State<*>).value
        1 -> (receiver as State<*>).value
        2 -> (receiver as State<*>).value
        3 -> (receiver as State<*>).value
        4 -> (receiver as State<*>).value
        else -> receiver.javaClass.simpleName
    }

    override fun invoke(): Any? = get()
}
