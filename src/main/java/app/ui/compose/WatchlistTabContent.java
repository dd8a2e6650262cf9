/*
 * Acts as composable content for a watchlist tab that draws MobileGridKt.MobileHeroScrollContent
 * with a captured content function, an anime flag and a text colour. It remembers two Function0
 * callbacks once: one built from a fixed int only, and one built on the watchlist MutableState.
 * The scroll content therefore receives the same callback instances on every recomposition.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.compose.helpers.ComposeHelpers;
import app.playback.IndexedAction;
import app.ui2.RemoveItemAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WatchlistTabContent implements Function2 {
    /**
     * Despite its name, this field holds the content Function1 given to the constructor; it goes
     * to the scroll content's second parameter.
     */
    public final kotlin.jvm.functions.Function1 $menuState;
    public final boolean $isAnime;
    public final long $textColor;
    public final MutableState $watchlist;

    public WatchlistTabContent(kotlin.jvm.functions.Function1 contentLambda, boolean z, long j, MutableState mutableState) {
        this.$menuState = contentLambda;
        this.$isAnime = z;
        this.$textColor = j;
        this.$watchlist = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The skip rule matches the other content lambdas: low bits equal to 2 while the composer
        // may skip jumps to the group end.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1941043721, intValue, -1, "com.ralvonia.mobile.MobileWatchlistShell.<anonymous> (MobileBottomTab.kt:432)");
            }
            composer.startReplaceGroup(73519997);
            Object rememberedValue = composer.rememberedValue();
            // The action is created only on the first composition. It captures no state, so it
            // never needs rebuilding.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new IndexedAction(9);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            // The second callback has its own group key and so its own slot. It keeps the
            // $watchlist it captured on the first composition, and later passes reuse that
            // instance.
            Object rememberedValueInGroup = ComposeHelpers.rememberedValueInGroup(composer, 73521177);
            if (rememberedValueInGroup == Composer.Companion.getEmpty()) {
                rememberedValueInGroup = new RemoveItemAction(this.$watchlist, 10);
                composer.updateRememberedValue(rememberedValueInGroup);
            }
            Function0 function02 = (Function0) rememberedValueInGroup;
            composer.endReplaceGroup();
            // Several parameters are passed as null or false here. The two trailing ints are fixed
            // and do not come from this lambda's flags.
            MobileGridKt.MobileHeroScrollContent(null, this.$menuState, this.$isAnime, null, this.$textColor, function0, null, false, function02, composer, 100887558, 192);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
