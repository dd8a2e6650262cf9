/*
 * Exposes one shared Lazy built from a ConstantSupplier, created when the class loads.
 */
package app.player;

import app.animation.ConstantSupplier;

import kotlin.Lazy;

public abstract class LazyConstants {
    public static final Lazy sharedLazy = l4.C_2.z(new ConstantSupplier(28));
}
