/*
 * One APK asset from release JSON; size is null when not positive.
 */
package app.update

data class GitHubApkAsset(
    val name: String,
    val browserDownloadUrl: String,
    val size: Long?,
)
