package app.player

import app.screens.restoreKey
import com.ralvonia.tv.data.home.HomeMetaItem

/**
 * The program's kind of LambdaDispatcher that the build's places run (moved out of LambdaDispatcher.kt, an R8 group
 * with copies of kotlinx's thread-context steps; that file stays out): kind 15, the lazy key of a TV home row's
 * poster (HomeSectionRow2), and kind 13, that of a search recommendations grid poster (SeekAndGridLambda), each the
 * title's type and TMDB id (its util.isPurpleTv is the build's restoreKey).
 */
class LambdaDispatcher(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        13 -> restoreKey(b as HomeMetaItem)
        15 -> restoreKey(b as HomeMetaItem)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
