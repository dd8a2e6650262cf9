package app.ui2

import app.player.LambdaDispatcher

/**
 * The program's kind of KeyEventLambda (moved out of KeyEventLambda.kt, an R8-merged group whose other kinds are
 * Compose UI internals; that file stays out): kind 22, the lazy key of a search recommendations grid poster
 * (SeekAndGridLambda), [target]'s key of the index and its element of [context].
 */
class KeyEventLambda(
    val kind: Int,
    val target: Any?,
    val context: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val holder = p1
        return when (kind) {
            22 -> (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
