// Adapter for androidx.compose.runtime.ComposablesKt: invalidApplier, which the inlined node-emitting bodies
// (ComposeNode, Layout, Box) call when the composer has no applier, is internal (published API) to the
// runtime, so Kotlin code reaches it here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.runtime

object ComposablesKt_2 {
    /** invalidApplier(): throws, as the runtime does for a node emitted without an applier. */
    @JvmStatic fun invalidApplier() {
        androidx.compose.runtime.invalidApplier()
    }
}
