/*
 * Holds a fixed list of four Android ABI names, from arm64-v8a to x86.
 */
package app.update;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class SupportedAbis {
    public static final List<String> supportedAbis = CollectionsKt.listOf(new String[]{"arm64-v8a", "armeabi-v7a", "x86_64", "x86"});
}
