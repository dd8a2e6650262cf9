/*
 * Groups three Coil sizes: poster, openCard and logo.
 */
package app.screens

import coil.size.Size

class PosterSizes(
    val poster: Size,
    val openCard: Size,
    val logo: Size,
)
