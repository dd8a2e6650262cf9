/*
 * Holds one picker choice: a value string, a title and an optional subtitle.
 */
package app.autoplay

data class GenericPickerOption(
    val value: String,
    val title: String,
    val subtitle: String? = null,
)
