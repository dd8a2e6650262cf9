/*
 * A profile-picker entry whose image URLs are derived once, at construction, from its paths.
 */
package app.screens

import app.imageload.profileItemBackdropUrl

data class ProfilePickerBackdropItem(
    val id: String,
    val title: String,
    val backdropPath: String,
    val logoPath: String,
    val isKidsSafe: Boolean
) {
    val backdropUrl: String = profileItemBackdropUrl("w780", backdropPath)
    val backdropOriginalUrl: String = profileItemBackdropUrl("original", backdropPath)
    /**
     * A blank logoPath yields an empty logoUrl without calling the URL builder.
     */
    val logoUrl: String = if (logoPath.isBlank()) "" else profileItemBackdropUrl("w500", logoPath)
}
