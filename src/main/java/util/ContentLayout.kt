package util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/**
 * R8 outlines: a layout node's composite key hash step, and generated hashCode steps: each adds a
 * field's hash to the running [acc] and multiplies by [multiplier] (31), i.e. (acc + hash(value)) * multiplier.
 */
object ContentLayout {
    @JvmStatic
    fun combineHashInt(value: Int, acc: Int, multiplier: Int): Int = (acc + Integer.hashCode(value)) * multiplier

    @JvmStatic
    fun combineHashString(acc: Int, multiplier: Int, value: String?): Int = (acc + (value?.hashCode() ?: 0)) * multiplier

    @JvmStatic
    fun combineHashLong(acc: Int, multiplier: Int, value: Long): Int = (acc + java.lang.Long.hashCode(value)) * multiplier

    @JvmStatic
    fun combineHashBoolean(acc: Int, multiplier: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * multiplier

    @JvmStatic
    fun mixBooleanHash(acc: Int, multiplier: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * multiplier

    /** A layout node's composite key hash, set when the node is new, then the deactivated-node check. */
    @JvmStatic
    fun <T> initNodeHash(hash: Int, composer: Composer, setHash: T.(Int) -> Unit, reconcileOn: Composer, reconcile: T.() -> Unit) {
        Updater<T>(composer).init(hash, setHash)
        Updater<T>(reconcileOn).reconcile(reconcile)
    }
}
