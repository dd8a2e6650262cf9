package app.startup

/** Where the app is on its way from launch to a profile's home screen; see [StartupTracker]. */
enum class StartupStage {
    Launching,
    Offline,
    Authenticating,
    ChoosingProfile,
    EnteringProfile,
}
