/*
 * Robolectric tests of the menus before a run: the start screen, map selection with its locked
 * desert, the unlock dialog placed in dialogLayout, and mode selection. Each test starts from its
 * own launch. dialog finds whatever fragment sits in dialogLayout, and lock reads the lock image's
 * visibility, so each step can check the dialog and the lock together. Whether the video counts as
 * ready is set through UnityAds' static initialized flag.
 */
package com.solritia.treadmillsportsfingers;

import static com.solritia.treadmillsportsfingers.Player.back;
import static com.solritia.treadmillsportsfingers.Player.forestGame;
import static com.solritia.treadmillsportsfingers.Player.idle;
import static com.solritia.treadmillsportsfingers.Player.image;
import static com.solritia.treadmillsportsfingers.Player.launch;
import static com.solritia.treadmillsportsfingers.Player.screen;
import static com.solritia.treadmillsportsfingers.Player.shows;
import static com.solritia.treadmillsportsfingers.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start screen, map selection, the unlock dialog and mode selection. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Fragment dialog(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.dialogLayout);
    }

    private static int lock(MainActivity main) {
        return main.findViewById(R.id.imageViewLock).getVisibility();
    }

    @Test
    public void startScreenOpensTheStorePageAndMapSelection() {
        MainActivity main = launch();
        tap(main, R.id.buttonGames);
        // The games button starts a VIEW intent with a data Uri and leaves the start screen in
        // place.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertNotNull(store.getData());
        assertTrue(screen(main) instanceof StartFragment);

        tap(main, R.id.buttonPlay);
        assertTrue(screen(main) instanceof SelectedFragment);
        // Play puts map selection on the back stack as its only entry, and a later back pops that
        // entry.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void forestOpensModesAndTheLockedDesertOpensTheDialog() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        assertEquals(View.VISIBLE, lock(main));
        tap(main, R.id.buttonDesert);
        // The locked desert opens the dialog over map selection without adding a back stack entry,
        // so the count stays 1.
        assertTrue(dialog(main) instanceof DialogFragment);
        assertTrue(screen(main) instanceof SelectedFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());

        tap(main, R.id.imageViewNO);
        tap(main, R.id.buttonForest);
        assertTrue(screen(main) instanceof SelectedFragmentTwo);
        tap(main, R.id.buttonSpeed);
        assertTrue(shows(image(main, R.id.imageViewTree1), R.drawable.tree));
    }

    @Test
    public void yesWithTheVideoReadyUnlocksTheDesert() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        tap(main, R.id.buttonDesert);
        // With the video ready, YES closes the dialog and hides the lock. From then on the desert
        // leads to mode selection.
        tap(main, R.id.imageViewYES);
        assertNull(dialog(main));
        assertEquals(View.GONE, lock(main));

        tap(main, R.id.buttonDesert);
        assertTrue(screen(main) instanceof SelectedFragmentTwo);
        tap(main, R.id.buttonEndurance);
        View game = main.findViewById(R.id.gameLayout);
        // The desert game uses its own background and puts stone, cactus and skull images in the
        // four tree slots.
        assertTrue(shows(game.getBackground(), R.drawable.bg_desert));
        assertTrue(shows(image(main, R.id.imageViewTree1), R.drawable.stone));
        assertTrue(shows(image(main, R.id.imageViewTree2), R.drawable.cactus_1));
        assertTrue(shows(image(main, R.id.imageViewTree3), R.drawable.cactus_2));
        assertTrue(shows(image(main, R.id.imageViewTree4), R.drawable.skull));
    }

    @Test
    public void dialogIgnoresTapsBesideTheButtonsAndClosesOnNoBackOrUnreadyVideo() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        tap(main, R.id.buttonDesert);
        // A tap on the dialog's root view, outside its YES and NO buttons, leaves the dialog open.
        dialog(main).getView().performClick();
        idle(0);
        assertNotNull(dialog(main));

        // With initialized false, isReady reports false, so YES shows the wait toast and leaves
        // both the dialog and the lock as they were.
        ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
        tap(main, R.id.imageViewYES);
        assertEquals(main.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(main));
        assertEquals(View.VISIBLE, lock(main));

        tap(main, R.id.imageViewNO);
        assertNull(dialog(main));
        assertEquals(View.VISIBLE, lock(main));

        // Back with the dialog open removes only the dialog, and the back stack still holds just
        // map selection.
        tap(main, R.id.buttonDesert);
        back(main);
        assertNull(dialog(main));
        assertTrue(screen(main) instanceof SelectedFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void modesOpenTheGameInSpeedAndInDistanceMode() {
        MainActivity main = forestGame(R.id.buttonSpeed);
        assertTrue(screen(main) instanceof GameFragment);
        assertTrue(shows(image(main, R.id.imageViewMode), R.drawable.speed));

        // Back from the game returns to mode selection, where endurance opens a new game showing
        // the endurance image.
        back(main);
        tap(main, R.id.buttonEndurance);
        assertTrue(shows(image(main, R.id.imageViewMode), R.drawable.endurance));
    }
}
