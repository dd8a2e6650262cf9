/*
 * Holds the search screen's 28 shared composable lambdas. Every field wraps an existing lambda
 * from ComposableLambdas or ComposableLambda2 in a ComposableLambda with its own fixed key and the
 * tracked flag set to false, all during class initialisation. Callers read these fields rather
 * than building new lambdas, so every recomposition sees the same object.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Has only static fields and is declared abstract, so nothing instantiates it; it serves purely as
 * a holder.
 */
public abstract class ComposableSingletonsSearch {
    /**
     * Fields are sorted by name as text, so lambda10 comes before lambda2. Static initialisation
     * follows this textual order, which matters only if a source lambda reads one of these fields
     * while it is being initialised.
     */
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(905966579, false, ComposableLambda2.lambda9);

    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-870108495, false, ComposableLambda2.lambda15);

    /**
     * A field's number says nothing about its source: lambda10 wraps ComposableLambdas.lambda8,
     * while lambda9 wraps ComposableLambda2.lambda10. Look at the right-hand side before swapping
     * references.
     */
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-1385890930, false, ComposableLambdas.lambda8);

    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(2021038829, false, ComposableLambdas.lambda9);

    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(375345334, false, ComposableLambda2.lambda11);

    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-1400729740, false, ComposableLambda2.lambda12);

    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(-131108913, false, ComposableLambdas.lambda10);

    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-1019146450, false, ComposableLambdas.lambda11);

    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(1630127351, false, ComposableLambda2.lambda13);

    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(-145947723, false, ComposableLambda2.lambda14);

    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(1123673104, false, ComposableLambdas.lambda12);

    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(235635567, false, ComposableLambdas.lambda13);

    /**
     * lambda2 takes its body from ComposableLambdas.lambda18, one of the highest-numbered sources
     * here. Every key in this class differs from the others, so an added field needs a fresh key.
     */
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(399512332, false, ComposableLambdas.lambda18);

    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(-1410057928, false, ComposableLambda2.lambda16);

    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(1108834294, false, ComposableLambda2.lambda17);

    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(-1916512175, false, ComposableLambdas.lambda14);

    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(1490417584, false, ComposableLambdas.lambda15);

    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-155275911, false, ComposableLambda2.lambda18);

    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(-1931350985, false, ComposableLambda2.lambda19);

    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(-661730158, false, ComposableLambdas.lambda16);

    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(-1549767695, false, ComposableLambdas.lambda17);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-488525205, false, ComposableLambdas.lambda19);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-2134218700, false, ComposableLambda2.lambda20);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(384673522, false, ComposableLambda2.lambda21);

    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1654294349, false, ComposableLambdas.lambda20);

    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(766256812, false, ComposableLambdas.lambda21);

    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-879436683, false, ComposableLambda2.lambda22);

    /**
     * Reading any field initialises the whole class. That in turn initialises ComposableLambdas
     * and ComposableLambda2, because every field reads a static lambda from one of them.
     */
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(1639455539, false, ComposableLambda2.lambda10);
}
