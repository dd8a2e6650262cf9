/*
 * Holds one fetched page of items and a nullable has-next flag.
 */
package app.screens

data class PageFetch(val items: List<Any>, val traktHasNext: Boolean?)
