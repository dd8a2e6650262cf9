/*
 * A two-argument function that takes a Composer and a number. It calls
 * ProfileScreens.emailVerificationScreen with the title, the account, install-addons and
 * play-backups callbacks, the language and dataSaverEnabled flags, the email and the subtitle
 * captured at construction.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileSectionContent implements Function2 {
    public final int $$changed;
    public final boolean $dataSaverEnabled;
    public final boolean $language;
    public final Function0 $onAccountClick;
    public final Function0 $onInstallAddonsClick;
    public final Function0 $onPlayBackupsClick;
    public final String $subtitle;
    public final String $title;
    public final String $userEmail;

    /**
     * Arguments follow the order used in the emailVerificationScreen call, with changed last.
     */
    public ProfileSectionContent(String title, Function0 onAccountClick, Function0 onInstallAddonsClick, Function0 onPlayBackupsClick, boolean language, boolean dataSaverEnabled, String userEmail, String subtitle, int changed) {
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
        // Bit 0 is set before updateChangedFlags; for example a captured 0 goes in as 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ProfileScreens.emailVerificationScreen(this.$title, this.$onAccountClick, this.$onInstallAddonsClick, this.$onPlayBackupsClick, this.$language, this.$dataSaverEnabled, this.$userEmail, this.$subtitle, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
