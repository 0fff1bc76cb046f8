/*
 * Stand-in for the Unity Ads video SDK, which no registry here serves with these members. It plays
 * no video: it is ready once initialize has run, and show only returns.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {

    private static boolean initialized;

    private UnityAds() {
    }

    /** The listener is taken as given and never called: this stand-in reports nothing. */
    public static void initialize(Activity activity, String gameId, Object listener) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity) {
    }
}
