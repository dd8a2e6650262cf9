package com.ralvonia.tv;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The launcher activity (TV and phone). Its content is the app's composition: typography and theme
 * around the navigation host and the dialog host (app/home/MainActivityContent.java).
 */
public final class MainActivity extends ComponentActivity {
    public static final int $stable = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivityContent and its chain are still left out of the build; the content joins them
        // as they come in.
        Function2 content = (composer, changed) -> Unit.INSTANCE;
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1344336159, true, content));
    }
}
