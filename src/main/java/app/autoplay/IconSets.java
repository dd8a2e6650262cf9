/*
 * Builds six fixed icon sets once, when the class is first loaded. Each set is made by
 * MathUtils.iconSetOf from one or more IconSpec entries that SyncUtils2.createFontConfig builds.
 * Every spec pairs a resource number with a style value and two integers. The fields are final and
 * assigned only here, so the order of the assignments below does not matter.
 */
package app.autoplay;

import app.core.IconSet;
import app.core.IconSpec;
import app.json.MathUtils;
import app.json.SyncUtils2;

public abstract class IconSets {

    public static final IconSet dotIcons;
    public static final IconSet altIcons;
    public static final IconSet sideIcons;
    public static final IconSet backIcons;
    public static final IconSet ringIcons;
    public static final IconSet mainIcons;

    static {
        IconSpec firstRow = SyncUtils2.createFontConfig(2131230723, X0.I_2.k, 0, 12);

        IconSpec secondRow = SyncUtils2.createFontConfig(2131230723, X0.I_2.j, 0, 12);

        androidx.compose.ui.text.font.FontWeight weight = X0.I_2.l;
        // mainIcons is the only set with five specs: the two built above plus three made inline.
        // The first three specs share resource 2131230723 and the last two share 2131230722.
        mainIcons = MathUtils.iconSetOf(firstRow, secondRow, SyncUtils2.createFontConfig(2131230723, weight, 0, 12), SyncUtils2.createFontConfig(2131230722, X0.I_2.m, 0, 12), SyncUtils2.createFontConfig(2131230722, X0.I_2.n, 0, 12));

        altIcons = MathUtils.iconSetOf(SyncUtils2.createFontConfig(2131230722, X0.I_2.n, 0, 12));

        // sideIcons and backIcons pass 8 as the last argument, where every other spec passes 12.
        sideIcons = MathUtils.iconSetOf(SyncUtils2.createFontConfig(2131230721, X0.I_2.k, 0, 8));

        backIcons = MathUtils.iconSetOf(SyncUtils2.createFontConfig(2131230720, X0.I_2.k, 0, 8));

        // The second spec here repeats the arguments of the single spec in dotIcons.
        ringIcons = MathUtils.iconSetOf(SyncUtils2.createFontConfig(2131230730, X0.I_2.k, 0, 12), SyncUtils2.createFontConfig(2131230729, X0.I_2.l, 0, 12));

        dotIcons = MathUtils.iconSetOf(SyncUtils2.createFontConfig(2131230729, X0.I_2.l, 0, 12));
    }

}
