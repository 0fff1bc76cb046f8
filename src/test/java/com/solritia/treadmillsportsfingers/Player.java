package com.solritia.treadmillsportsfingers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the game the way a player does: from the launcher on, by taps and swipes. */
final class Player {

    static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(5000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
    }

    /** From the launcher to a game on the forest map, in the mode of the given button. */
    static MainActivity forestGame(int modeButton) {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        tap(main, R.id.buttonForest);
        tap(main, modeButton);
        return main;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        idle(0);
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    /** Swipes the road by dy pixels (downward when positive) in the given time. */
    static void swipe(MainActivity main, float dy, long millis) {
        swipe(main, SystemClock.uptimeMillis(), dy, millis);
    }

    /** The same swipe, starting at uptime t. */
    static void swipe(MainActivity main, long t, float dy, long millis) {
        View road = main.findViewById(R.id.viewSwitcherRoad);
        road.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 100, 0));
        road.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 80, 100 + dy, 0));
    }

    static Drawable image(MainActivity main, int id) {
        return ((ImageView) main.findViewById(id)).getDrawable();
    }

    /** Whether the drawable was made from the given resource. */
    static boolean shows(Drawable drawable, int resId) {
        Drawable expected = RuntimeEnvironment.getApplication().getResources().getDrawable(resId);
        return drawable.getConstantState() == expected.getConstantState();
    }
}
