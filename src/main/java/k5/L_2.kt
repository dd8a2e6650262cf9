package k5

import kotlinx.coroutines.DisposableHandle

internal class L_2(
    val a: N_2<*>,
    val b: Long,
    val c: Any?,
    val d: h5.m_2<*>
) : DisposableHandle {
    override fun dispose() {
        synchronized(a) {
            if (b < a.o()) return // slot is already behind the head
            val buffer = a.k!!
            // Masking wraps the index, so the buffer size must be a power of two.
            if (buffer[b.toInt() and (buffer.size - 1)] !== this) return // slot no longer holds this handle
            buffer.e(b, k5.b) // clear the slot
            a.j()
        }
    }
}
