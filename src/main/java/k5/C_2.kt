package k5

// Carries out one sharing command on the shared flow.
class C_2(
    val c: h_2<Any?>,
    target: G_2<Any?>,
    val e: Any?,
) {
    val d: l5.b_2<*> = target as l5.b_2<*>

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(command: P_2) {
        // Ordinal 0 collects upstream, 1 does nothing, 2 resets; any other ordinal throws.
        when (command.ordinal) {
            0 -> c.collect(d as i_2<Any?>)
            1 -> Unit
            // Without an initial value the replay cache is reset, otherwise the initial value is restored.
            2 -> if (e === k5.b) (d as G_2<Any?>).b() else (d as G_2<Any?>).c(e)
            else -> throw I4.g_2(0)
        }
    }
}
