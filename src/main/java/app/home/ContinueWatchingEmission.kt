/*
 * Pairs a title with a mutable list of MetaPreview items.
 */
package app.home

data class CwEmission(val title: String, val items: ArrayList<MetaPreview>)
