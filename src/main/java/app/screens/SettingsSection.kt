package app.screens

// The TV settings screen's section, sidebar-group and pane keys, and the linked-account status.

/**
 * The panels of the TV settings screen. TVSettings routes by ordinal, so the order here is the
 * order of its branches (0 Account ... 12 About).
 */
enum class SettingsSection {
    AccountEmail,
    AddOns,
    BellebexService,
    LinkFiltering,
    SubtitleLanguages,
    AudioLanguages,
    PlayerOptions,
    PlayerAdvanced,
    ConnectedApps,
    Misc,
    Region,
    Themes,
    About
}

/** The sidebar groups; the four video player sections share VideoPlayer. */
enum class SettingsCategory {
    Account,
    AddOns,
    BellebexService,
    LinkFiltering,
    VideoPlayer,
    ConnectedApps,
    Misc,
    Region,
    Themes,
    About
}

/** Which side of the settings screen holds the focus. */
enum class SettingsPane {
    Categories,
    Detail
}

/** The four language slots the track-language picker can write to. */
enum class TrackLanguageSlot {
    PrimarySub,
    SecondarySub,
    PrimaryAudio,
    SecondaryAudio
}

/** The state of one linked account row in Connected apps. */
sealed class ConnectionStatus {
    object Idle : ConnectionStatus()
    object NotConnected : ConnectionStatus()
    data class Connected(val detail: String) : ConnectionStatus()
    data class Error(val message: String) : ConnectionStatus()

    // The phone settings show a status through its string form ("Trakt: $status"), so it reads as
    // the TV rows' status line. Final, so the data classes keep it instead of generating their own.
    final override fun toString(): String = when (this) {
        Idle -> "Checking\u2026"
        NotConnected -> "Not connected"
        is Connected -> "Connected: $detail"
        is Error -> message
    }
}
