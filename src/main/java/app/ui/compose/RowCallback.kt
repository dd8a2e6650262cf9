package app.ui.compose

import app.tmdb.TmdbCastMember

/** Wraps an `(Int?, String, Boolean) -> Unit` into a `(TmdbCastMember) -> Unit`
 *  (kinds 0 and 2 pass false, kinds 1 and 3 pass true). */
class RowCallback(
    private val call: (Int?, String, Boolean) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        val it = p as TmdbCastMember
        // Kinds 0 and 2 behave identically, as do 1 and 3. Any other kind also passes true.
        when (kind) {
            0 -> call(it.id, it.name, false)
            1 -> call(it.id, it.name, true)
            2 -> call(it.id, it.name, false)
            else -> call(it.id, it.name, true)
        }
    }
}
