/*
 * Holds the settings as one immutable value that groups core, feature, link, player and search
 * options. Every group has a default, so SettingsState() with no arguments is a complete starting
 * state.
 */
package app.home

data class SettingsState(
    val settings: SettingsCore = SettingsCore("en", "en", "US"),
    val features: Features = Features(false, false, false, false, false, false, false, false),
    val officialAddons: OfficialAddons = OfficialAddons(true),
    val linkFiltering: LinkFilteringSettings = LinkFilteringSettings(0, false, 0x11),
    val autoLinkSelect: AutoLinkSelect = AutoLinkSelect(false, false, false, false, false),
    val bellebexService: BellebexService = BellebexService(false, false, false, false, false, false),
    val videoPlayer: VideoPlayerSettings = VideoPlayerSettings(),
    val searchFilter: SearchFilter = SearchFilter(true),
    val tvSettingsBackgroundTheme: Int = 0
)
