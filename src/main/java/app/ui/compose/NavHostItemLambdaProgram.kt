package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.home.HomeCollectionCategory
import app.screens.OpenCardUi

/**
 * The program's kind of NavHostItemLambda that the build's places run (moved out of NavHostItemLambda.kt, an R8
 * group whose picker row, grid cell and tab pill kinds have no place in the build; that file stays out): any kind
 * but 0, 1 and 4, the label of a collection of the TV home's collection categories row (TVCollectionCategoryRow).
 */
class NavHostItemLambda(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val caseIndex: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /** arg1 the scope (not read), arg2 the item index, arg3 the Composer, arg4 the change mask. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        require(caseIndex != 0 && caseIndex != 1 && caseIndex != 4) { "NavHostItemLambda kind $caseIndex is not in the build" }
        val index = (arg2 as Number).toInt()
        val composer = arg3 as Composer
        var flags = (arg4 as Number).toInt()

        if ((flags and 48) == 0) {
            flags = flags or (if (composer.changed(index)) 32 else 16)
        }

        // This case checks only the index field. 145 keeps bits 1, 16 and 128, so 144
        // means not forced and index unchanged, and even then it skips only when the
        // composer reports it is skipping. arg1 is never read here.
        if ((flags and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    997306811,
                    flags,
                    -1,
                    "com.ralvonia.tv.screens.TVCollectionCategoryRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVGridScreen.kt:3415)",
                )
            }

            val collection = (primary as List<HomeCollectionCategory>)[index]
            OpenCardUi.label(
                collection.name,
                secondary as TextStyle,
                tertiary as Modifier,
                composer,
                0,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
