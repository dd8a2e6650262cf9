/*
 * Wraps one HomeViewModel hero-gradient lookup for a given context and meta item as a suspend call
 * returning a nullable Color.
 */
package app.home

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

private class HeroGradientLoader(
    private val viewModel: HomeViewModel,
    private val context: Context,
    private val meta: HomeMetaItem,
) {
    suspend operator fun invoke(): Color? = viewModel.heroGradientColorForMeta(context, meta)
}
