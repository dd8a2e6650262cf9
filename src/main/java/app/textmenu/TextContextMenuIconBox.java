/*
 * Compose content for a text context menu icon. iconBox loads an Icon's Drawable with the local
 * Context and hands it to drawableIconBox, which draws it centered in a Box sized to its content.
 * Both methods manage their own restart groups, skip work when their arguments are known to be
 * unchanged, and keep derived objects in remembered slots. When a group ends with a scope, each
 * method registers an update object holding its arguments so the composer can call it again.
 */
package app.textmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.catalog.BoxKt;
import app.catalog.DrawableContent;
import app.catalog.SizeModifiers;

import app.composition.DrawableBoxUpdate;

import app.ui.Modifier;
import app.ui.ModifierCompanion;

import app.draw.ClipModifiers;

import app.functions.ContentLambda;

import app.alignment.Alignments;

public final class TextContextMenuIconBox {
    public static final TextContextMenuIconBox INSTANCE = new TextContextMenuIconBox();

    public final void drawableIconBox(Drawable drawable, Composer composer, int i) {
        Composer composer1 = composer.startRestartGroup(257732500);
        int flags;
        // Bits 1 and 2 of i describe drawable. When both are clear, its state is unknown, so
        // changedInstance decides: 4 means changed, 2 means same.
        if ((i & 6) == 0) {
            flags = (composer1.changedInstance(drawable) ? 4 : 2) | i;
        } else {
            flags = i;
        }
        // The body may be skipped only when the drawable bits read "same". Example: i 0 and the
        // same drawable give flags 2, so 2 & 3 equals 2 and shouldExecute is told nothing changed;
        // bit 0 is passed through as is.
        if (composer1.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(257732500, flags, -1, "androidx.compose.foundation.text.contextmenu.internal.TextContextMenuHelperApi28.IconBox (DefaultTextContextMenuDropdownProvider.android.kt:274)");
            }
            Modifier modifier = SizeModifiers.wrapContentSize(ModifierCompanion.INSTANCE, Alignments.center);
            boolean changed = composer1.changedInstance(drawable);
            Object remembered = composer1.rememberedValue();
            // A new DrawableContent is made only when the drawable instance changed or the slot is
            // still empty; otherwise the stored one is reused.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new DrawableContent(drawable, 18);
                composer1.updateRememberedValue(remembered);
            }
            BoxKt.Box(ClipModifiers.drawBehind(modifier, (ContentLambda) remembered), composer1, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer1.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer1.endRestartGroup();
        if (scope != null) {
            // The update carries the original i rather than flags, so a rerun computes the change
            // bits afresh.
            scope.updateScope(new DrawableBoxUpdate(this, drawable, i, 7));
        }
    }

    public final void iconBox(Icon icon, Composer composer, int i) {
        Composer composer1 = composer.startRestartGroup(2116504409);
        int flags;
        if ((i & 6) == 0) {
            flags = (composer1.changedInstance(icon) ? 4 : 2) | i;
        } else {
            flags = i;
        }
        // Bits 4 to 6 describe this: 32 means changed, 16 means same.
        if ((i & 48) == 0) {
            flags |= composer1.changed(this) ? 32 : 16;
        }
        // Mask 19 covers bit 0 and the "same" markers of both arguments. A masked value of 18
        // means icon and this are both unchanged and bit 0 is clear, so work may be skipped.
        // Example: i 0 with an unchanged icon and an unchanged this gives 2 | 16 = 18.
        if (composer1.shouldExecute((flags & 19) != 18, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2116504409, flags, -1, "androidx.compose.foundation.text.contextmenu.internal.TextContextMenuHelperApi28.IconBox (DefaultTextContextMenuDropdownProvider.android.kt:267)");
            }
            Context context = (Context) composer1.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // Uses changed, meaning equality, for both icon and context. The result of
            // loadDrawable is stored even when it is null, and a stored null is not the empty
            // marker, so loading is not repeated until icon or context changes.
            boolean z = composer1.changed(icon) | composer1.changed(context);
            Object remembered = composer1.rememberedValue();
            if (z || remembered == Composer.Companion.getEmpty()) {
                remembered = icon.loadDrawable(context);
                composer1.updateRememberedValue(remembered);
            }
            Drawable drawable = (Drawable) remembered;
            // With no drawable, nothing is drawn. This path ends the trace and the restart group
            // itself, and registers its update, because it returns before the shared ending below.
            if (drawable == null) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                ScopeUpdateScope scope = composer1.endRestartGroup();
                if (scope != null) {
                    scope.updateScope(new IconBoxUpdate(this, icon, i, 0));
                    return;
                }
                return;
            }
            // flags & 112 keeps only the bits about this, so the drawable bits 1 and 2 arrive
            // clear and drawableIconBox checks the drawable itself with changedInstance.
            drawableIconBox(drawable, composer1, flags & 112);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer1.skipToGroupEnd();
        }
        ScopeUpdateScope endScope = composer1.endRestartGroup();
        if (endScope != null) {
            // The tail update passes 1 where the early return passed 0; both carry the original i.
            endScope.updateScope(new IconBoxUpdate(this, icon, i, 1));
        }
    }
}
