/*
 * Replaces the list state with whatever ImagePrefetcher.loadList returns.
 */
package app.screens

import androidx.compose.runtime.MutableState
import app.home.Profile

/** Загрузка списка профилей. */
suspend fun LoadListEffect(list: MutableState<List<Profile>>) {
    list.value = ImagePrefetcher.loadList()
}
