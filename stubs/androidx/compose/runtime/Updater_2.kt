// Adapter for androidx.compose.runtime.Updater (a value class around the Composer): the members that the
// decompiled Box/Row/Column/Layout bodies call by their JVM names (constructor-impl, set-impl, init-impl,
// reconcile-impl), which Java cannot name. Each hands on to Updater's own function.
package androidx.compose.runtime

object Updater_2 {
    /** constructor-impl: the Updater's composer itself. */
    @JvmStatic fun constructor_impl(composer: Composer): Composer = composer

    /** set-impl: applies [block] with [value] when inserting or when the value changed. */
    @JvmStatic fun <T, V> set_impl_2(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

    /** init-impl: applies [block] with [value] only when the node is inserted. */
    @JvmStatic fun <T, V> init_impl_2(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).init(value, block)

    /** reconcile-impl: applies [block] on every recomposition. */
    @JvmStatic fun <T> reconcile_impl(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)
}
