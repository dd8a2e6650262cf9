/*
 * Wraps HomeViewModel.heroGradientColorForMeta for one meta item as a suspend lambda over
 * CoroutineScope, ignoring the scope.
 */
package app.home

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope

internal class HeroGradientColorAltSuspend(private val viewModel: HomeViewModel, private val context: Context?, private val item: HomeMetaItem) : suspend (CoroutineScope) -> Color? {
    /**
     * context!! throws NullPointerException on invocation if the object was built with null.
     */
    override suspend fun invoke(scope: CoroutineScope): Color? = viewModel.heroGradientColorForMeta(context!!, item)
}
