/*
 * Holds eighteen shared composable bodies in one Function2 class and picks which one runs from the
 * integer index fixed at construction. invoke receives a Composer and a changed value, then either
 * runs the index 0 body inline or hands both arguments to the matching static helper. Every body
 * keeps the same order: test whether the group can be skipped, open a trace section if tracing is
 * on, emit its content, then close that section. Sixteen bodies pass a fixed English string to
 * k2_2.d, some with bodyMedium read from the current Material typography, and one calls the about
 * settings section instead. An instance holds only its final index, so nothing is shared or
 * changed between calls.
 */
package app.ui.compose;

import androidx.compose.material3.Typography;
import app.animation.k2_2;
import app.screens.SettingsSections;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Each instance is a two-argument function whose behavior depends only on index, so two instances
 * built with the same index emit the same content. The eighteen constants below cover indices 0 to
 * 17, and because nothing in an instance changes after construction they can be passed around and
 * reused freely instead of building new ones.
 */
public final class ComposableLambdaSingleton implements Function2 {
    /**
     * Index 0 is the only body written inline in invoke rather than in a static helper, and the
     * only one that calls n0_2.b instead of k2_2.d.
     */
    public static final ComposableLambdaSingleton DETAILS_WATCH_ICON = new ComposableLambdaSingleton(0);
    /**
     * Indices 1 to 10 come in title and message pairs: each odd index is a title that passes no
     * style, and the even index after it is the message that reads bodyMedium from the theme.
     */
    public static final ComposableLambdaSingleton IXRIVO_CONTINUE_TITLE = new ComposableLambdaSingleton(1);
    public static final ComposableLambdaSingleton IXRIVO_CONTINUE_MESSAGE = new ComposableLambdaSingleton(2);
    public static final ComposableLambdaSingleton SWITCH_TO_IXRIVO_TITLE = new ComposableLambdaSingleton(3);
    public static final ComposableLambdaSingleton SWITCH_TO_IXRIVO_MESSAGE = new ComposableLambdaSingleton(4);
    public static final ComposableLambdaSingleton SWITCH_TO_TRAKT_TITLE = new ComposableLambdaSingleton(5);
    public static final ComposableLambdaSingleton SWITCH_TO_TRAKT_MESSAGE = new ComposableLambdaSingleton(6);
    public static final ComposableLambdaSingleton WETRAKR_CONTINUE_TITLE = new ComposableLambdaSingleton(7);
    public static final ComposableLambdaSingleton WETRAKR_CONTINUE_MESSAGE = new ComposableLambdaSingleton(8);
    public static final ComposableLambdaSingleton SWITCH_TO_WETRAKR_TITLE = new ComposableLambdaSingleton(9);
    public static final ComposableLambdaSingleton SWITCH_TO_WETRAKR_MESSAGE = new ComposableLambdaSingleton(10);
    /**
     * From index 11 the odd and even pattern stops: 11 and 13 are the legal agreement title and
     * message, and the about section sits at 12 between them, so index order does not match the
     * pairing.
     */
    public static final ComposableLambdaSingleton LEGAL_AGREEMENT_TITLE = new ComposableLambdaSingleton(11);
    public static final ComposableLambdaSingleton ABOUT_SECTION = new ComposableLambdaSingleton(12);
    public static final ComposableLambdaSingleton LEGAL_AGREEMENT_MESSAGE = new ComposableLambdaSingleton(13);
    /**
     * Indices 14 and 15 pair a plain warning title with the Trakt warning message, and 16 and 17
     * are single-word labels whose trace labels name a different screen than the settings bodies.
     */
    public static final ComposableLambdaSingleton WARNING_TITLE = new ComposableLambdaSingleton(14);
    public static final ComposableLambdaSingleton TRAKT_WARNING_MESSAGE = new ComposableLambdaSingleton(15);
    public static final ComposableLambdaSingleton SEASON_LABEL = new ComposableLambdaSingleton(16);
    public static final ComposableLambdaSingleton EPISODE_LABEL = new ComposableLambdaSingleton(17);
    /**
     * Read only by the switch in invoke, and final, so an instance never changes which content it
     * emits.
     */
    public final int index;

    /**
     * Accepts any int without a range check; the default branch in invoke decides where
     * out-of-range values end up.
     */
    public ComposableLambdaSingleton(int index) {
        this.index = index;
    }

    /**
     * Casts composerArg to Composer and changedArg to Number in every branch, so a caller passing
     * other types gets a ClassCastException and a null changedArg fails on intValue. Every branch
     * returns Unit.INSTANCE, whether the content was emitted or skipped.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch(this.index) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skip rule shared by every body: the group is skipped only when the low two bits
                // of changed equal 2 and the composer reports skipping. For changed = 6, 6 & 3 =
                // 2, so a skipping composer jumps to the group end; for changed = 0 or 1 the
                // content is always emitted.
                if ((changed & 3) == 2) {
                    if (composer.getSkipping()) {
                        // skipToGroupEnd keeps what this group emitted last time instead of
                        // emitting nothing, and the early return keeps the trace and draw steps
                        // from running.
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                // The trace start and its matching end are each guarded by isTraceInProgress, so
                // with tracing off neither runs. The key and label only name the trace section and
                // do not change what is drawn.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-2139675650, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileDetailsScreenKt.lambda-1.<anonymous> (MobileDetailsScreen.kt:1194)");
                }
                // Builds the modifier from Modifier.Companion and 22 through B.V0_2.p and reads
                // MobileDetailsScreenKt.dimTextColor on each call; the second argument is null and
                // the integers 3504 and 0 are passed as they stand.
                app.animation.n0_2.b(X4.a_2.H(), null, B.V0_2.p(androidx.compose.ui.Modifier.Companion, 22), MobileDetailsScreenKt.dimTextColor, composer, 3504, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            case 1:
                // Each remaining case passes the raw arguments through unchanged, and the helper
                // does its own casting and skip test.
                return ixrivoContinueTitle(composerArg, changedArg);
            case 2:
                return ixrivoContinueMessage(composerArg, changedArg);
            case 3:
                return switchToIxrivoTitle(composerArg, changedArg);
            case 4:
                return switchToIxrivoMessage(composerArg, changedArg);
            case 5:
                return switchToTraktTitle(composerArg, changedArg);
            case 6:
                return switchToTraktMessage(composerArg, changedArg);
            case 7:
                return weTrakrContinueTitle(composerArg, changedArg);
            case 8:
                return weTrakrContinueMessage(composerArg, changedArg);
            case 9:
                return switchToWeTrakrTitle(composerArg, changedArg);
            case 10:
                return switchToWeTrakrMessage(composerArg, changedArg);
            case 11:
                return legalAgreementTitle(composerArg, changedArg);
            case 12:
                return aboutSection(composerArg, changedArg);
            case 13:
                return legalAgreementMessage(composerArg, changedArg);
            case 14:
                return warningTitle(composerArg, changedArg);
            case 15:
                return traktWarningMessage(composerArg, changedArg);
            case 16:
                return seasonLabel(composerArg, changedArg);
            // default catches every index not listed above: 17 lands here, and so would 18, 99 or
            // -1, so an out-of-range index renders the episode label rather than failing.
            default:
                return episodeLabel(composerArg, changedArg);
        }
    }

    /**
     * Emits the title for enabling Ixrivo continue watching. Across these helpers, every call that
     * passes null as the style also passes 262142 as the last argument, and every call that passes
     * a style passes 131070.
     */
    static Object ixrivoContinueTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Same skip test as index 0, written as one condition with an else instead of an early
        // return; the effect is the same.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing starts only after the skip test, so a skipped call records no trace section
            // at all.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(99395506, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-11.<anonymous> (MobileSettings.kt:423)");
            }
            k2_2.d("Enable Ixrivo Continue Watching", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Traced from the line just after the Ixrivo continue title, so this message sits with that
     * title.
     */
    static Object ixrivoContinueMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1270604177, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-12.<anonymous> (MobileSettings.kt:425)");
            }
            // The typography lookup opens its own trace section inside the body's section. The
            // first traceEventEnd below closes the lookup and the last one closes the body, so
            // moving either call would pair the wrong start and end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            // Reads the Typography provided through LocalTypography on this composer, so the
            // message follows whatever Material typography the caller is composed under.
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Only bodyMedium is taken from the typography. Apart from the text, this call differs
            // from the title's only in that style and in the last integer.
            k2_2.d("Use Ixrivo for Continue Watching? You can remove items from Continue Watching while Ixrivo is connected.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * First of three switch titles, one each for Ixrivo, Trakt and WeTrakr. Each has its own trace
     * key, and the strings differ only in the app name.
     */
    static Object switchToIxrivoTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1983155853, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-15.<anonymous> (MobileSettings.kt:458)");
            }
            k2_2.d("Switch to Ixrivo", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The Ixrivo, Trakt and WeTrakr switch messages differ only in the named app. Keep the wording
     * in step when editing one.
     */
    static Object switchToIxrivoMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-811947182, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-16.<anonymous> (MobileSettings.kt:460)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            k2_2.d("Only one connected app can be used at a time. Enable Ixrivo and turn the other one off?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Trakt switch title, with the same structure as the Ixrivo one: default style, null style
     * argument and 262142.
     */
    static Object switchToTraktTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(229260084, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-19.<anonymous> (MobileSettings.kt:493)");
            }
            k2_2.d("Switch to Trakt", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Message shown with the Trakt switch title. It reads typography the same way as the other
     * message bodies before passing bodyMedium.
     */
    static Object switchToTraktMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1400468755, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-20.<anonymous> (MobileSettings.kt:495)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Same body as the Ixrivo switch message. Only the app name in the text differs.
            k2_2.d("Only one connected app can be used at a time. Enable Trakt and turn the other one off?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Title for enabling WeTrakr continue watching, built the same way as the Ixrivo continue
     * title with only the app name changed.
     */
    static Object weTrakrContinueTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1853291275, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-23.<anonymous> (MobileSettings.kt:530)");
            }
            k2_2.d("Enable WeTrakr Continue Watching", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Message body paired with the WeTrakr continue title at index 7; its trace key and label are
     * separate from the Ixrivo version's.
     */
    static Object weTrakrContinueMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-682082604, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-24.<anonymous> (MobileSettings.kt:532)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Mirrors the Ixrivo continue message with WeTrakr named instead.
            k2_2.d("Use WeTrakr for Continue Watching? You can remove items from Continue Watching while WeTrakr is connected.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * WeTrakr switch title, the third of the matching switch titles.
     */
    static Object switchToWeTrakrTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(359124662, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-27.<anonymous> (MobileSettings.kt:564)");
            }
            k2_2.d("Switch to WeTrakr", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Last of the three switch messages. Every body in this class has its own trace key and label,
     * so a body copied from another needs new trace values as well as new text.
     */
    static Object switchToWeTrakrMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1530333333, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-28.<anonymous> (MobileSettings.kt:566)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            k2_2.d("Only one connected app can be used at a time. Enable WeTrakr and turn the other one off?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Legal agreement heading, paired with legalAgreementMessage at index 13. It is the only body
     * that starts from titleMedium instead of bodyMedium, and its style call still uses 131070
     * like the other styled texts.
     */
    static Object legalAgreementTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-996958726, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-3.<anonymous> (MobileSettings.kt:320)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Unlike the other texts, the title style is derived from typography.getTitleMedium() with one field
            // overridden, not used as is.
            k2_2.d("Legal Compliance Agreement", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, T0.O_2.a(typography.getTitleMedium(), 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold(), null, null, 0L, null, null, 0L, null, null, 16777211), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits no text of its own. After the usual skip and trace steps it delegates to
     * SettingsSections.AboutSettingsSection.
     */
    static Object aboutSection(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1713962177, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-30.<anonymous> (MobileSettings.kt:848)");
            }
            // Passes 0 as the second argument rather than forwarding this body's changed value.
            SettingsSections.AboutSettingsSection(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Body text for the legal agreement, styled with bodyMedium like the other messages. The full
     * sentence is passed as a single literal, so wording edits happen only here.
     */
    static Object legalAgreementMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1918223257, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-4.<anonymous> (MobileSettings.kt:326)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            k2_2.d("I hereby confirm that the contents provided through the use of this third-party add-on complies with legal standards, and I have obtained the necessary permissions from the copyright holder to utilize the associated links.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Plain single-word heading with the default style, paired with traktWarningMessage at index
     * 15.
     */
    static Object warningTitle(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2113020431, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-7.<anonymous> (MobileSettings.kt:387)");
            }
            k2_2.d("Warning", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Warning text about relying on the Trakt API, styled with bodyMedium; it is the message body
     * for index 15.
     */
    static Object traktWarningMessage(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-941811760, changed, -1, "com.ralvonia.mobile.ComposableSingletons$MobileSettingsKt.lambda-8.<anonymous> (MobileSettings.kt:389)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            Typography typography = (Typography) composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            k2_2.d("You may lose progress on items whenever the Trakt API is down. You also won't be able to remove items from your Trakt continue watching list. Are you okay with it?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, typography.getBodyMedium(), composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Single-word label with the default style. Its trace label names the scrobble test screen
     * rather than the settings screen.
     */
    static Object seasonLabel(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1642797670, changed, -1, "com.ralvonia.mobile.ComposableSingletons$TraktScrobbleTestScreenKt.lambda-1.<anonymous> (TraktScrobbleTestScreen.kt:371)");
            }
            k2_2.d("Season", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Reached through the default branch of invoke, so it serves index 17 and any index the switch
     * does not list.
     */
    static Object episodeLabel(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(192005519, changed, -1, "com.ralvonia.mobile.ComposableSingletons$TraktScrobbleTestScreenKt.lambda-2.<anonymous> (TraktScrobbleTestScreen.kt:382)");
            }
            k2_2.d("Episode", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
