/*
 * Holds a five- or two-argument suspend transform, with a recording which one. It applies the
 * transform to an array of values and emits the result.
 */
package k5

// Applies a combine transform to the latest values and emits the result.
class E_2 {
    val a: Int
    val e: Any

    constructor(transform: suspend (Any?, Any?, Any?, Any?, Any?) -> Any?) {
        a = 0
        e = transform
    }

    constructor(transform: suspend (Any?, Any?) -> Any?) {
        a = 1
        e = transform
    }

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collector: i_2<Any?>, values: Array<Any?>) {
        // When a is 0, values must hold at least five entries. Otherwise only the first two are
        // used.
        val result = when (a) {
            0 -> (e as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?)(
                values[0],
                values[1],
                values[2],
                values[3],
                values[4],
            )
            else -> (e as suspend (Any?, Any?) -> Any?)(values[0], values[1])
        }
        collector.emit(result)
    }
}
