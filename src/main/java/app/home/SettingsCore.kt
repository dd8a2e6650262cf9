/*
 * Holds the language, preferred language and region settings as one value.
 */
package app.home

data class SettingsCore(
    val language: String,
    val preferredLanguage: String,
    val region: String,
)
