package app.ui2

import app.player.LambdaDispatcher
import app.text.style.KeyFactory

/**
 * The program's kind of KeyEventLambda (moved out of KeyEventLambda.kt, an R8-merged group whose other kinds are
 * Compose UI internals; that file stays out): kind 22, the lazy key of a search recommendations grid poster
 * (SeekAndGridLambda), and kind 12, that of the player's audio track rows (LazyListContent2), each [target]'s key
 * of the index and its element of [context].
 */
class KeyEventLambda(
    val kind: Int,
    val target: Any?,
    val context: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val holder = p1
        return when (kind) {
            12 -> (target as KeyFactory).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            22 -> (target as LambdaDispatcher).invoke((holder as Number).toInt(), (context as List<*>).get(holder.toInt()))
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
