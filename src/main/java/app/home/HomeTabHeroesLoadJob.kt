/*
 * Starts three async jobs in the caller's scope, one per hero item, then publishes one
 * HomeTabHeroesUiState holding the three items, their awaited results and firstInLibrary.
 */
package app.home

import android.content.Context
import com.ralvonia.tv.HomeTabHeroesUiState
import com.ralvonia.tv.HomeViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadHomeTabHeroes(
    viewModel: HomeViewModel,
    first: HomeMetaItem,
    second: HomeMetaItem,
    third: HomeMetaItem,
    firstInLibrary: Boolean,
    context: Context
) {
    val firstColor = async(block = HeroGradientLoader(viewModel, context, first, null))
    val secondColor = async(block = HeroGradientColorSuspend(viewModel, context, second, null))
    val thirdColor = async(block = HeroGradientColorAltSuspend(viewModel, context, third, null))
    val heroUiState = viewModel._heroUiState
    // The state is written only after every await returns, so a failure in any job throws first
    // and leaves the previous state in place.
    heroUiState.value = HomeTabHeroesUiState(
        first,
        second,
        third,
        firstColor.await(),
        secondColor.await(),
        thirdColor.await(),
        firstInLibrary
    )
}
