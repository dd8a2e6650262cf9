package k5

// Starts collecting the upstream flow into the shared flow as the sharing strategy says.
class D_2(
    val b: S_2,
    val c: h_2<Any?>,
    target: G_2<Any?>,
    val e: Any?,
) {
    val d: l5.b_2<*> = target as l5.b_2<*>

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: h5.C_2) {
        // Q_2.a collects at once; any strategy other than Q_2.b is driven by its command flow.
        if (b === Q_2.a) {
            c.collect(d as i_2<Any?>)
            return
        }
        if (b !== Q_2.b) {
            val commands = k(b.a(d.h()))
            i(commands) { command: P_2 -> C_2(c, d as G_2<Any?>, e)(command) }
            return
        }
        // Waits on the subscription count before collecting.
        n(d.h(), B_2(2, null))
        c.collect(d as i_2<Any?>)
    }
}
