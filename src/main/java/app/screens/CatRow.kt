package app.screens

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Represents a category row in the content categories settings screen.
 *
 * @property title Display name of the category.
 * @property subtitle Optional subtitle describing the category contents.
 * @property icon Optional icon shown for the row.
 * @property section UI section this category belongs to.
 * @property isToggle Whether the row has an enable/disable toggle.
 * @property toggleChecked Current enabled state of the category.
 */
data class CatRow(
    val title: String,
    val subtitle: String? = null,
    val icon: ImageVector?,
    val section: String? = null,
    val isToggle: Boolean = false,
    val toggleChecked: Boolean = false
)
