/*
 * Settings for one scraper source; buildStream reads its size, name, item-type and URL keys.
 */
package app.addons

data class ScraperAddon(
    val url: String,
    val jsonResultsKey: String,
    val name: String,
    val sizeAttr: String?,
    val sizePattern: String?,
    val torrentNameTargetKey: String?,
    val itemType: String?,
    val httpUrlTargetKey: String?,
    val bellebexProvider: String?
)
