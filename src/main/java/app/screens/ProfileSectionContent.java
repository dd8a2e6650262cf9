package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Recompose callback that calls ProfileScreens.emailVerificationScreen again with the captured
 * arguments.
 */
public final class ProfileSectionContent implements V4.e_2 {
    public final int $$changed;
    public final boolean $dataSaverEnabled;
    public final boolean $language;
    public final V4.a_2 $onAccountClick;
    public final V4.a_2 $onInstallAddonsClick;
    public final V4.a_2 $onPlayBackupsClick;
    public final String $subtitle;
    public final String $title;
    public final String $userEmail;

    public ProfileSectionContent(String title, V4.a_2 onAccountClick, V4.a_2 onInstallAddonsClick, V4.a_2 onPlayBackupsClick, boolean language, boolean dataSaverEnabled, String userEmail, String subtitle, int changed) {
        this.$title = title;
        this.$onAccountClick = onAccountClick;
        this.$onInstallAddonsClick = onInstallAddonsClick;
        this.$onPlayBackupsClick = onPlayBackupsClick;
        this.$language = language;
        this.$dataSaverEnabled = dataSaverEnabled;
        this.$userEmail = userEmail;
        this.$subtitle = subtitle;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured mask before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ProfileScreens.emailVerificationScreen(this.$title, this.$onAccountClick, this.$onInstallAddonsClick, this.$onPlayBackupsClick, this.$language, this.$dataSaverEnabled, this.$userEmail, this.$subtitle, composer, updateChangedFlags);
        return I4.B_2.a;
    }
}
