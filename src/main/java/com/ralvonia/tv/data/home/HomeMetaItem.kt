/*
 * Holds home-screen metadata for one title, including ids, display text, artwork URLs and origin
 * details, plus an anime check.
 */
package com.ralvonia.tv.data.home

import app.json.MediaUtils

data class HomeMetaItem(
    val id: String,
    val tmdbId: Int,
    val type: String,
    val title: String,
    val overview: String,
    val year: String,
    val rating: Double,
    val posterUrl: String?,
    val backdropUrl: String?,
    val logoUrl: String?,
    val certificate: String,
    val runTimeMinutes: Int,
    val primaryGenre: String,
    val secondaryGenre: String = "",
    val originCountries: List<String> = emptyList(),
    val originalLanguage: String = ""
) {
    /**
     * Decides only through MediaUtils.hasOriginCountryJp on this item with an empty extra list.
     * Genres and originalLanguage are not read here.
     */
    fun isLikelyAnime(): Boolean = MediaUtils.hasOriginCountryJp(this, emptyList())
}
