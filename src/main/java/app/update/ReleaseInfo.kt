package app.update

/**
 * The latest GitHub release of the app and the APK asset chosen for this device (see
 * ReleaseFetcher.parseLatestRelease). sizeBytes is null when GitHub gives no size.
 */
data class ReleaseInfo(
    val tagName: String,
    val name: String,
    val changelog: String,
    val htmlUrl: String?,
    val assetName: String,
    val downloadUrl: String,
    val sizeBytes: Long?,
)
