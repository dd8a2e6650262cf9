package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.screens.ActionCallback
import app.screens.NavigationState
import app.screens.VideoDetailsContent
import app.tmdb.TmdbCastMember
import com.ralvonia.tv.HomeSection

/**
 * The program's kinds of the R8 group ComposeLambda (moved out of ComposeLambda.kt, whose other kinds
 * belong to places that are not in the build; that file stays out): kind 0 is a phone home row's
 * view-more card (MobileGrid.kt:1212), which opens the row as a catalog of its navigation kind; kind 5
 * is the TV cast overlay's director row (TVDetailsScreen.kt:1467), a FlowRow body.
 */
class ComposeLambda(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click is remembered against the state, the navigation kind and the section, in that order.
                    composer.startReplaceGroup(-1476525521)
                    val state = arg1 as State<*>
                    val navigation = arg2 as NavigationState
                    val section = arg3 as HomeSection
                    val changedKeys = composer.changed(state) or composer.changed(navigation) or composer.changedInstance(section)
                    var remembered = composer.rememberedValue()
                    if (changedKeys || remembered === Composer.Empty) {
                        remembered = HomeSectionClickAction(navigation, section, state)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Any?
                    composer.endReplaceGroup()
                    (@Composable { GridEntryCard(arg0 as CatalogPosterDp, onClick) } as (Composer, Int) -> Unit)(composer, 1)
                }
            }
            5 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // An empty cast list gives the director's card the focus entry.
                    val isEmpty = (arg1 as List<*>).isEmpty()
                    composer.startReplaceGroup(363653099)
                    val onCastClick = arg3 as (Any?) -> Any?
                    val castMember = arg0 as TmdbCastMember
                    val changedKeys = composer.changed(onCastClick) or composer.changed(castMember)
                    var remembered = composer.rememberedValue()
                    if (changedKeys || remembered === Composer.Empty) {
                        remembered = ActionCallback(onCastClick, castMember, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    (@Composable { VideoDetailsContent.CastMemberCard(castMember, isEmpty, arg2 as FocusRequester, onClick) }
                        as (Composer, Int) -> Unit)(composer, 1)
                }
            }
        }
        return Unit
    }
}
