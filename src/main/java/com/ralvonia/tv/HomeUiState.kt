/*
 * Home tab content state, which starts out loading with no sections.
 */
package com.ralvonia.tv

data class HomeUiState(
    val sections: List<HomeSection> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
)
