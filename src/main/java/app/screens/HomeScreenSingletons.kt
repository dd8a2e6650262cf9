package app.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The TV home's fixed list items. */
object HomeScreenSingletons {
    /** The space under the last row, so that it can scroll clear of the bottom edge. */
    val footerSpace: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(48.dp)) }
}
