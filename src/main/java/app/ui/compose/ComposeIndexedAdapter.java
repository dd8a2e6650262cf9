/*
 * Acts as a restart lambda that redraws an asset-based image. Kind 0 calls
 * MobileGridKt.MobileSvgFromAssets and any other kind calls
 * CatalogBrowseScreenKt.CatalogBrowseSvgFromAssets. Both receive the same two ints, the Modifier
 * and the stored changed mask with bit 0 set.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.screens.CatalogBrowseScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeIndexedAdapter implements Function2 {
    public final int $paddingAltStartDp;
    public final Modifier $paddingAltTopDp$inlined;
    public final int $typeIndex;
    public final int kind;
    public final int $$changed;

    /**
     * The parameter order differs from the field order: i is the type index, i2 the start value,
     * i3 the changed mask and i4 the kind.
     */
    public ComposeIndexedAdapter(int i, int i2, Modifier modifier, int i3, int i4) {
        this.kind = i4;
        this.$typeIndex = i;
        this.$paddingAltStartDp = i2;
        this.$paddingAltTopDp$inlined = modifier;
        this.$$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed in before updateChangedFlags. For example, a stored 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MobileGridKt.MobileSvgFromAssets(
                        this.$typeIndex, this.$paddingAltStartDp, this.$paddingAltTopDp$inlined, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CatalogBrowseScreenKt.CatalogBrowseSvgFromAssets(
                        this.$typeIndex, this.$paddingAltStartDp, this.$paddingAltTopDp$inlined, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
