/*
 * Holds a section's id, its title and a list of integer indices.
 */
package app.home

data class Section(val id: String, val title: String, val indices: List<Int>)
