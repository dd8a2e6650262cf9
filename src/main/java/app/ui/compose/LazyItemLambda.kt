/*
 * Builds the lambdas that lazy lists and navigation call. The two row factories capture a list and
 * a press callback, and return item content that looks up its entry by index, so the list must
 * hold at least as many entries as the item count given to the lazy list. The destination factory
 * reads the auth state each time it composes and passes view-model actions to the account screen
 * as callbacks.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import app.home.AuthUiState
import app.screens.AccountScreen
import app.screens.SearchRecommendationEntry
import app.theme.AppFonts
import app.tmdb.TmdbCastMember
import com.ralvonia.tv.AuthViewModel

/**
 * Lazy list row for one cast member; pressing the row hands the member to [onPersonPress].
 */
internal fun castMemberItem(
    persons: List<TmdbCastMember>,
    onPersonPress: (TmdbCastMember) -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val person = persons[index]
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pressable({ onPersonPress(person) })
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label fills the width and is centered inside a box that carries the pressable
        // modifier, so a press anywhere on the row hands over the captured person. The colour is
        // white at partial alpha (ARGB 0x99).
        Text(
            text = person.name,
            modifier = Modifier.fillMaxWidth(),
            color = Color(0x99FFFFFF),
            fontSize = 16.sp,
            fontWeight = AppFonts.itemWeight,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Lazy list row for one recommendation; pressing the row hands the entry to [onOpenTitle].
 */
internal fun recommendationItem(
    recs: List<SearchRecommendationEntry>,
    onOpenTitle: (SearchRecommendationEntry) -> Unit,
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val entry = recs[index]
    val (_, focusModifier, clickModifier) = rememberPressModifiers(onClick = { onOpenTitle(entry) })
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .then(focusModifier)
            .then(clickModifier)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The styling matches the cast row, but here the 48dp minimum height sets the row size
        // instead of vertical padding. Focus and click are applied before the horizontal padding,
        // so the padding falls inside the pressable area.
        Text(
            text = entry.title,
            modifier = Modifier.fillMaxWidth(),
            color = Color(0x99FFFFFF),
            fontSize = 16.sp,
            fontWeight = AppFonts.itemWeight,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Navigation destination showing the account screen for the current auth state.
 */
internal fun accountDestination(
    viewModel: AuthViewModel,
    authState: State<AuthUiState>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val user = authState.value.user
    val displayName = user?.displayName
    AccountScreen(
        displayName,
        { viewModel.startSignIn() },
        { viewModel.signOut() },
        { viewModel.refresh() },
        authState.value.isLoading,
        authState.value.errorMessage,
        authState.value.statusMessage,
        authState.value.isLinked,
    )
}
