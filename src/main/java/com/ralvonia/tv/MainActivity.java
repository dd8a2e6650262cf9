/*
 * Hosts the app's Compose UI and owns the activity-scoped view models and the idle-restart
 * controller. Each view model is a ViewModelLazy fed by three selector-numbered providers (store,
 * factory, creation extras). PlayerViewModel and VideoDetailsViewModel take the intent-extras
 * factory instead of the default one. onStart asks the restart controller whether the app went
 * stale and hooks its screen and display listeners once. onStop records the stop, and onDestroy
 * removes the listeners again.
 */
package com.ralvonia.tv;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.lifecycle.ViewModelLazy;

import app.home.ActivityViewModelProvider;
import app.home.AppRestartController;
import app.home.MainActivityContent;
import app.home.MainActivityProvider;

import com.ralvonia.tv.screens.VideoDetailsViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * The launcher activity (TV and phone). Its content is the app's composition: typography and theme
 * around the navigation host and the dialog host (app/home/MainActivityContent.java).
 */
public final class MainActivity extends ComponentActivity {
    public static final int $stable = 8;

    /** AppViewModelFactory from the intent extras; it builds PlayerViewModel and VideoDetailsViewModel. */
    public final Lazy viewModelFactory$delegate = LazyKt.lazy(new MainActivityProvider(this, 0));

    // ActivityViewModelProvider gives the default factory (0, 5, 8), the store (1, 3, 6, 9, 11) and
    // the creation extras (2, 4, 7, 10, and any other selector); MainActivityProvider 1 and 2 give
    // the activity's own factory.
    public final Lazy authViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AuthViewModel.class), new ActivityViewModelProvider(this, 1), new ActivityViewModelProvider(this, 0), new ActivityViewModelProvider(this, 2));
    /**
     * The store and extras follow the auth model's pattern, but the factory is
     * MainActivityProvider 1, the intent-extras factory, so PlayerViewModel is built by it and not
     * by the default factory.
     */
    public final Lazy playerViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(PlayerViewModel.class), new ActivityViewModelProvider(this, 3), new MainActivityProvider(this, 1), new ActivityViewModelProvider(this, 4));
    public final Lazy profileViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ProfileViewModel.class), new ActivityViewModelProvider(this, 6), new ActivityViewModelProvider(this, 5), new ActivityViewModelProvider(this, 7));
    public final Lazy homeViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new ActivityViewModelProvider(this, 9), new ActivityViewModelProvider(this, 8), new ActivityViewModelProvider(this, 10));
    /**
     * Selector 12 falls under "any other selector", so it supplies the creation extras.
     */
    public final Lazy videoDetailsViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(VideoDetailsViewModel.class), new ActivityViewModelProvider(this, 11), new MainActivityProvider(this, 2), new ActivityViewModelProvider(this, 12));

    /** Restarts the app after 90 minutes stopped (or with the screen off) unless playback is active. */
    public final Lazy restartController$delegate = LazyKt.lazy(new MainActivityProvider(this, 3));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole UI is the composition of MainActivityContent (selector 2), set once per
        // activity creation.
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-1344336159, true, new MainActivityContent(this, 2)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppRestartController controller = (AppRestartController) this.restartController$delegate.getValue();
        // Runs before the listeners are hooked, so a return after a long stop is judged against
        // the stop that markStopped recorded in the last onStop.
        controller.restartAppIfStale();
        // Screen off marks the app stopped, screen on checks whether it has gone stale.
        if (!controller.isRegistered) {
            // The isRegistered flag keeps repeated onStart calls from registering the receiver
            // twice; onDestroy clears it when unregistering.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(controller.displayListener, filter);
            controller.isRegistered = true;
        }
        // The display listener uses the same once-only flag pattern and is hooked only when a
        // DisplayManager exists; its callbacks run on the controller's main handler.
        if (!controller.isDisplayListening && controller.displayManager != null) {
            controller.displayManager.registerDisplayListener(controller.displayCallback, controller.mainHandler);
            controller.isDisplayListening = true;
        }
    }

    @Override
    protected void onStop() {
        // Recording the stop lets the next onStart measure how long the app stayed stopped.
        super.onStop();
        ((AppRestartController) this.restartController$delegate.getValue()).markStopped();
    }

    @Override
    protected void onDestroy() {
        AppRestartController controller = (AppRestartController) this.restartController$delegate.getValue();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag is checked first.
        if (controller.isRegistered) {
            unregisterReceiver(controller.displayListener);
            controller.isRegistered = false;
        }
        if (controller.isDisplayListening && controller.displayManager != null) {
            controller.displayManager.unregisterDisplayListener(controller.displayCallback);
            controller.isDisplayListening = false;
        }
        // Both listeners are removed first, leaving none attached to the destroyed activity.
        super.onDestroy();
    }
}
