/*
 * Produces the settings row list each time it is invoked. It takes a builder from w(), appends one
 * CatRow per setting in a fixed order, and returns what p(builder) makes of it. Row values come
 * from the State fields, currentProfile and ralvoNia. The Connected Apps row is added only when
 * showConnectedApps is set, so the list holds 16 or 17 rows. The Connected Apps text is chosen
 * among WeTrakr, Trakt and Ixrivo by a fixed priority.
 */
package app.screens;

import androidx.compose.runtime.State;

/**
 * Builds the settings row list. The State values are read on every invoke, so the rows always show
 * current values, while ralvoNia and the two booleans stay as they were at construction.
 */
public final class SettingsItemsProvider implements kotlin.jvm.functions.Function0 {
    public final String currentProfile;
    public final boolean showConnectedApps;
    /**
     * Gates both the Trakt and WeTrakr linked flags in the Connected Apps choice. It does not gate
     * WeTrakr's enabled flag.
     */
    public final boolean traktAvailable;
    public final String ralvoNia;
    public final State accountValue;
    public final State addonsValue;
    public final State bellebexValue;
    public final State filterValue;
    public final State incorrectTitlesValue;
    /**
     * Expected to hold an app.home.SettingsState. It is read several times per invoke for link
     * filtering, feature and search-filter values.
     */
    public final State settingsState;
    public final State subtitleValue;
    public final State audioValue;
    public final State dolbyValue;
    public final State wetrakrState;
    public final State ixrivoState;
    public final State trailersValue;
    public final State regionValue;
    public final State themeValue;

    public SettingsItemsProvider(String currentProfile, boolean showConnectedApps, boolean traktAvailable, String ralvoNia, State accountValue, State addonsValue, State bellebexValue, State filterValue, State incorrectTitlesValue, State settingsState, State subtitleValue, State audioValue, State dolbyValue, State wetrakrState, State ixrivoState, State trailersValue, State regionValue, State themeValue) {
        this.currentProfile = currentProfile;
        this.showConnectedApps = showConnectedApps;
        this.traktAvailable = traktAvailable;
        this.ralvoNia = ralvoNia;
        this.accountValue = accountValue;
        this.addonsValue = addonsValue;
        this.bellebexValue = bellebexValue;
        this.filterValue = filterValue;
        this.incorrectTitlesValue = incorrectTitlesValue;
        this.settingsState = settingsState;
        this.subtitleValue = subtitleValue;
        this.audioValue = audioValue;
        this.dolbyValue = dolbyValue;
        this.wetrakrState = wetrakrState;
        this.ixrivoState = ixrivoState;
        this.trailersValue = trailersValue;
        this.regionValue = regionValue;
        this.themeValue = themeValue;
    }

    @Override
    public final Object invoke() {
        // Rows are appended to this builder in the order add is called below, and that order is
        // the order of the list.
        builders.ProviderSet builder = android.support.v4.media.session.b_2.w();
        // Each String cast assumes the State holds a String; any other type throws
        // ClassCastException partway through building.
        String accountValueStr = (String) this.accountValue.getValue();
        icons.IconData accountIcon = android.support.v4.media.session.b_2.E();
        builder.add(new CatRow("Account Details", accountValueStr, accountIcon, "ACCOUNT", false, 48));

        // Uses the profile captured at construction, so a null currentProfile yields "Current:
        // null".
        String profileValue = "Current: " + this.currentProfile;
        icons.IconData switchIcon = app.json.MediaUtils.filledSwapHoriz();
        builder.add(new CatRow("Switch Profile", profileValue, switchIcon, null, false, 56));

        String addonsValueStr = (String) this.addonsValue.getValue();
        icons.IconData addonsIcon = app.bellebex.BellebexHelpers.getExtensionIcon();
        builder.add(new CatRow("Preferred Addons", addonsValueStr, addonsIcon, "ADD-ONS", false, 48));

        String bellebexValueStr = (String) this.bellebexValue.getValue();
        icons.IconData bellebexIcon = kotlin.ResultKt.serviceIcon();
        builder.add(new CatRow("Choose Bellebex Service", bellebexValueStr, bellebexIcon, "BELLEBEX SERVICE", false, 48));

        String filterValueStr = (String) this.filterValue.getValue();
        icons.IconData tuneIcon = app.json.SyncUtils.tuneIcon();
        builder.add(new CatRow("Filter Sources", filterValueStr, tuneIcon, "LINK FILTERING", false, 48));

        String incorrectTitlesStr = (String) this.incorrectTitlesValue.getValue();
        icons.IconData visibilityOffIcon = app.json.ComposeJsonHelpers.getVisibilityOffIcon();
        // The switch flag of this row comes from settingsState.linkFiltering, while its text comes
        // from incorrectTitlesValue, so the two can differ if those States disagree.
        boolean allowIncorrect = ((app.home.SettingsState) this.settingsState.getValue()).linkFiltering.allowIncorrectTitles;
        builder.add(new CatRow("Allow Incorrect Titles", incorrectTitlesStr, visibilityOffIcon, null, allowIncorrect, 8));

        String subtitleValueStr = (String) this.subtitleValue.getValue();
        icons.IconData subtitleIcon = app.json.DialogScreens.subtitleIcon();
        builder.add(new CatRow("Default Subtitle Language", subtitleValueStr, subtitleIcon, "VIDEO PLAYER", false, 48));

        String audioValueStr = (String) this.audioValue.getValue();
        icons.IconData languageIcon = kotlin.ResultKt.languageIcon();
        builder.add(new CatRow("Default Audio Language", audioValueStr, languageIcon, null, false, 56));

        String dolbyValueStr = (String) this.dolbyValue.getValue();
        icons.IconData dolbyIcon = app.bellebex.BellebexHelpers.getDolbyIcon();
        builder.add(new CatRow("Dolby Vision", dolbyValueStr, dolbyIcon, null, false, 56));

        icons.IconData othersIcon = watch.WatchIcons.infoIcon();
        // Others carries neither value text nor heading; both are null.
        builder.add(new CatRow("Others", null, othersIcon, null, false, 58));

        // The Connected Apps row appears only when showConnectedApps is true.
        if (this.showConnectedApps) {
            String connectedAppValue;
            // Cast to WeTrakrState; this State is read only when showConnectedApps is true.
            wetrakr.WeTrakrState wetrakrState = (wetrakr.WeTrakrState) this.wetrakrState.getValue();
            // WeTrakr comes first: it wins if WeTrakr is enabled, or if Trakt is available and
            // WeTrakr is linked. Trakt comes next, but only when traktAvailable is true and Trakt
            // is linked. Ixrivo follows if it is enabled. Otherwise the row reads "Not linked".
            if (!wetrakrState.enabled && (!this.traktAvailable || !((app.home.SettingsState) this.settingsState.getValue()).features.wetrakrLinked)) {
                // traktAvailable gates both linked flags. For example, with WeTrakr disabled,
                // traktAvailable false, traktLinked true and Ixrivo enabled, the row shows "Ixrivo".
                if (!this.traktAvailable || !((app.home.SettingsState) this.settingsState.getValue()).features.traktLinked) {
                    // ixrivoState is read only on this path, so it is never touched when WeTrakr
                    // or Trakt wins.
                    if (((ixrivo.IxrivoState) this.ixrivoState.getValue()).enabled) {
                        connectedAppValue = "Ixrivo";
                    } else {
                        connectedAppValue = "Not linked";
                    }
                } else {
                    // Reached only when traktAvailable and traktLinked are both true while WeTrakr
                    // is neither enabled nor linked with traktAvailable.
                    connectedAppValue = "Trakt";
                }
            } else {
                // For example, WeTrakr disabled, traktAvailable true and wetrakrLinked true gives
                // "WeTrakr" even when traktLinked is also true.
                connectedAppValue = "WeTrakr";
            }
            // The same serviceIcon call supplies the icon for the Bellebex service row above.
            icons.IconData serviceIcon = kotlin.ResultKt.serviceIcon();
            builder.add(new CatRow("Connected Apps", connectedAppValue, serviceIcon, "CONNECTED APPS", false, 48));
        }

        String trailersValueStr = (String) this.trailersValue.getValue();
        icons.IconData infoIcon = watch.WatchIcons.infoIcon();
        builder.add(new CatRow("Trailers", trailersValueStr, infoIcon, "MISC", false, 48));

        // The text and the row flag both read searchFilter.hideJapaneseKorean, each through its
        // own getValue call; true gives "Hidden" with the flag on.
        String japaneseKoreanVal = ((app.home.SettingsState) this.settingsState.getValue()).searchFilter.hideJapaneseKorean ? "Hidden" : "Not hidden";
        icons.IconData visibilityOff2 = app.json.ComposeJsonHelpers.getVisibilityOffIcon();
        boolean hideJapaneseKorean = ((app.home.SettingsState) this.settingsState.getValue()).searchFilter.hideJapaneseKorean;
        // This row uses the CatRow form that takes true followed by the boolean, unlike the rows
        // that pass a boolean and then a number.
        builder.add(new CatRow("Hide Japanese / Korean search results", japaneseKoreanVal, visibilityOff2, null, true, hideJapaneseKorean));

        // cinemetaEnrichment true gives "Enabled" and is also passed as the row's flag; false
        // gives "Disabled".
        String cinemetaVal = ((app.home.SettingsState) this.settingsState.getValue()).features.cinemetaEnrichment ? "Enabled" : "Disabled";
        icons.IconData infoIcon2 = watch.WatchIcons.infoIcon();
        boolean cinemetaEnabled = ((app.home.SettingsState) this.settingsState.getValue()).features.cinemetaEnrichment;
        builder.add(new CatRow("Use Cinemeta for episode enrichment", cinemetaVal, infoIcon2, null, cinemetaEnabled, 8));

        String regionValueStr = (String) this.regionValue.getValue();
        icons.IconData flagIcon = android.support.v4.media.session.b_2.H();
        builder.add(new CatRow("Region", regionValueStr, flagIcon, "REGION", false, 48));

        String themeValueStr = (String) this.themeValue.getValue();
        icons.IconData starIcon = app.json.ComposeJsonHelpers.getStarIcon();
        builder.add(new CatRow("Current theme", themeValueStr, starIcon, "THEMES", false, 48));

        icons.IconData aboutIcon = composeutil.ComposeUtils.aboutIcon();
        // The Bellebex Stream value is the string captured at construction. It is not read from a
        // State.
        builder.add(new CatRow("Bellebex Stream", this.ralvoNia, aboutIcon, "ABOUT", false, 48));

        // No field is written during invoke, so every call reads each State again and rebuilds
        // every row.
        return android.support.v4.media.session.b_2.p(builder);
    }
}
