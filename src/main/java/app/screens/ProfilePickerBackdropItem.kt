package app.screens

import app.images.ImageUrls

data class ProfilePickerBackdropItem(
    val id: String,
    val title: String,
    val backdropPath: String,
    val logoPath: String,
    val isKidsSafe: Boolean
) {
    /**
     * URLs are computed once at construction. A blank logoPath gives an empty logoUrl.
     */
    val backdropUrl: String = ImageUrls.build("w780", backdropPath)
    val backdropOriginalUrl: String = ImageUrls.build("original", backdropPath)
    val logoUrl: String = if (logoPath.isBlank()) "" else ImageUrls.build("w500", logoPath)
}
