/*
 * Value holding one search recommendation's id, title, url and source.
 */
package app.screens

data class SearchRecommendationEntry(
    val id: String,
    val title: String,
    val url: String,
    val source: RecommendationSource
)
