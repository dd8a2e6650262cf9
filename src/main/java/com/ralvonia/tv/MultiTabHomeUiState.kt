/*
 * Groups one independent HomeUiState per home tab.
 */
package com.ralvonia.tv

data class MultiTabHomeUiState(
    val main: HomeUiState = HomeUiState(),
    val movies: HomeUiState = HomeUiState(),
    val tvShows: HomeUiState = HomeUiState(),
)
