// Adapter for the R8 name B.i1_2: a merged group of small one-argument lambdas that capture nothing
// (R8 put them in androidx.compose.foundation.layout's package); the id picks the body. Only the ids
// called from the program are here.
package B

class i1_2(private val id: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (id) {
        // 22: a slide offset of the full size, so the content slides in from (or out to) the far
        // edge: { fullWidth -> fullWidth }.
        22 -> value as Int
        else -> throw IllegalArgumentException("B.i1_2: no lambda $id")
    }
}
