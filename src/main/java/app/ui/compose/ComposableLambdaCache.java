/*
 * Holds shared ComposableLambda instances, each built once at class initialization by
 * ComposableLambdaKt.composableLambdaInstance. Each is built from an int key, a tracked flag of
 * false and a block read from SettingsLambda or ComposableLambdaSingleton. Composable callers read
 * these static fields instead of building a lambda on each composition, so every read of a field
 * yields the same object. The class is abstract and has no instance members; it serves only as a
 * holder for these constants.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Field names do not always describe their block: placeholderContent wraps
 * SettingsLambda.agreeButton and toolbarContent wraps SettingsLambda.yesButton. Go by the third
 * argument, not the field name, to find what a field supplies.
 */
public abstract class ComposableLambdaCache {
    /**
     * The first argument is the key Compose uses for this lambda's group. The second, false, is
     * the tracked flag: the instance does not track the scopes that call it, which fits a block
     * that is never replaced here.
     */
    public static final ComposableLambda placeholderContent = ComposableLambdaKt.composableLambdaInstance(-11947231, false, SettingsLambda.agreeButton);
    public static final ComposableLambda actionContent = ComposableLambdaKt.composableLambdaInstance(1523449439, false, SettingsLambda.actionBlock);
    public static final ComposableLambda badgeContent = ComposableLambdaKt.composableLambdaInstance(-996958726, false, ComposableLambdaSingleton.badgeBlock);
    public static final ComposableLambda bannerContent = ComposableLambdaKt.composableLambdaInstance(1918223257, false, ComposableLambdaSingleton.bannerBlock);
    public static final ComposableLambda bodyContent = ComposableLambdaKt.composableLambdaInstance(-409778856, false, SettingsLambda.bodyBlock);
    public static final ComposableLambda cardContent = ComposableLambdaKt.composableLambdaInstance(1932638486, false, SettingsLambda.cardBlock);
    public static final ComposableLambda chipContent = ComposableLambdaKt.composableLambdaInstance(-2113020431, false, ComposableLambdaSingleton.chipBlock);
    public static final ComposableLambda dialogContent = ComposableLambdaKt.composableLambdaInstance(-941811760, false, ComposableLambdaSingleton.dialogBlock);
    public static final ComposableLambda dividerContent = ComposableLambdaKt.composableLambdaInstance(1802637081, false, SettingsLambda.dividerBlock);
    /**
     * subtitleContent wraps SettingsLambda.noButton, the counterpart of the yesButton block held
     * by toolbarContent.
     */
    public static final ComposableLambda subtitleContent = ComposableLambdaKt.composableLambdaInstance(-149912873, false, SettingsLambda.noButton);
    public static final ComposableLambda titleContent = ComposableLambdaKt.composableLambdaInstance(99395506, false, ComposableLambdaSingleton.titleBlock);
    public static final ComposableLambda trailingContent = ComposableLambdaKt.composableLambdaInstance(1270604177, false, ComposableLambdaSingleton.trailingBlock);
    public static final ComposableLambda emptyContent = ComposableLambdaKt.composableLambdaInstance(-279914278, false, SettingsLambda.emptyBlock);
    public static final ComposableLambda footerContent = ComposableLambdaKt.composableLambdaInstance(2062503064, false, SettingsLambda.footerBlock);
    public static final ComposableLambda headerContent = ComposableLambdaKt.composableLambdaInstance(-1983155853, false, ComposableLambdaSingleton.headerBlock);
    public static final ComposableLambda hintContent = ComposableLambdaKt.composableLambdaInstance(-811947182, false, ComposableLambdaSingleton.hintBlock);
    public static final ComposableLambda iconContent = ComposableLambdaKt.composableLambdaInstance(1932501659, false, SettingsLambda.iconBlock);
    public static final ComposableLambda itemContent = ComposableLambdaKt.composableLambdaInstance(-20048295, false, SettingsLambda.itemBlock);
    public static final ComposableLambda labelContent = ComposableLambdaKt.composableLambdaInstance(229260084, false, ComposableLambdaSingleton.labelBlock);
    public static final ComposableLambda sectionContent = ComposableLambdaKt.composableLambdaInstance(1400468755, false, ComposableLambdaSingleton.sectionBlock);
    public static final ComposableLambda toolbarContent = ComposableLambdaKt.composableLambdaInstance(-150049700, false, SettingsLambda.yesButton);
    public static final ComposableLambda leadingContent = ComposableLambdaKt.composableLambdaInstance(-2102599654, false, SettingsLambda.leadingBlock);
    public static final ComposableLambda listContent = ComposableLambdaKt.composableLambdaInstance(-1853291275, false, ComposableLambdaSingleton.listBlock);
    public static final ComposableLambda rowContent = ComposableLambdaKt.composableLambdaInstance(-682082604, false, ComposableLambdaSingleton.rowBlock);
    /**
     * The suffix does not mark a copy: cardContent2 wraps SettingsLambda.switchButtonAlt2 and
     * dialogContent2 wraps ComposableLambdaSingleton.secondDialogBlock, both different from the
     * blocks behind cardContent and dialogContent.
     */
    public static final ComposableLambda cardContent2 = ComposableLambdaKt.composableLambdaInstance(2062366237, false, SettingsLambda.switchButtonAlt2);
    public static final ComposableLambda menuContent = ComposableLambdaKt.composableLambdaInstance(109816283, false, SettingsLambda.menuBlock);
    public static final ComposableLambda dialogContent2 = ComposableLambdaKt.composableLambdaInstance(359124662, false, ComposableLambdaSingleton.secondDialogBlock);
    public static final ComposableLambda sheetContent = ComposableLambdaKt.composableLambdaInstance(1530333333, false, ComposableLambdaSingleton.sheetBlock);
    /**
     * tabContent wraps SettingsLambda.logoutButton, not a tab block.
     */
    public static final ComposableLambda tabContent = ComposableLambdaKt.composableLambdaInstance(1562615536, false, SettingsLambda.logoutButton);
    public static final ComposableLambda popupContent = ComposableLambdaKt.composableLambdaInstance(-1713962177, false, ComposableLambdaSingleton.popupBlock);
    /**
     * snackbarContent wraps SettingsLambda.aboutItem, another name that does not match its block.
     */
    public static final ComposableLambda snackbarContent = ComposableLambdaKt.composableLambdaInstance(82475007, false, SettingsLambda.aboutItem);
}
