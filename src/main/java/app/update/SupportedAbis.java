package app.update;

import J4.s_2;

import java.util.List;

public abstract class SupportedAbis {
    public static final List supportedAbis = s_2.i0(new String[]{"arm64-v8a", "armeabi-v7a", "x86_64", "x86"});
}
