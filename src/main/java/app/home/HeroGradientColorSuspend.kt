/*
 * Adapts a view-model lookup into a suspend (CoroutineScope) -> Color? value. The scope argument
 * is unused, and the possibly null color is returned as is.
 */
package app.home

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that resolves [HomeViewModel.heroGradientColorForMeta] for [item].
 */
class HeroGradientColorSuspend(
    private val viewModel: HomeViewModel,
    private val context: Context?,
    private val item: HomeMetaItem,
) : suspend (CoroutineScope) -> Color? {
    /**
     * context must be non-null by invocation time, because the !! throws NullPointerException
     * before the view model is called.
     */
    override suspend fun invoke(scope: CoroutineScope): Color? = viewModel.heroGradientColorForMeta(context!!, item)
}
