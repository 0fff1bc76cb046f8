/*
 * Robolectric tests, driven through Player, check the order in which back works, how often the
 * full-screen ad dialog comes up, the banner on the game and result screens, and the hit sound on
 * a button tap. Each test starts from a fresh launch through the splash screen. The helpers find
 * the ad dialog by its fragment tag "tag" and compare the banner with the size and ad unit id the
 * app declares.
 */
package com.solritia.treadmillsportsfingers;

import static com.solritia.treadmillsportsfingers.Player.back;
import static com.solritia.treadmillsportsfingers.Player.forestGame;
import static com.solritia.treadmillsportsfingers.Player.idle;
import static com.solritia.treadmillsportsfingers.Player.launch;
import static com.solritia.treadmillsportsfingers.Player.screen;
import static com.solritia.treadmillsportsfingers.Player.swipe;
import static com.solritia.treadmillsportsfingers.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solritia.appacheads.AdsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Back, ad pacing, banners and the hit sound. */
@RunWith(RobolectricTestRunner.class)
public class BackAdsSoundTest {

    /**
     * Returns null when no fragment carries the tag, as after the dialog has been dismissed and
     * idle has run.
     */
    private static AdsDialog adsDialog(MainActivity main) {
        return (AdsDialog) main.getSupportFragmentManager().findFragmentByTag("tag");
    }

    private static void assertBanner(MainActivity main) {
        AdView banner = main.findViewById(R.id.adView);
        assertEquals(AdSize.BANNER, banner.getAdSize());
        assertEquals(main.getString(R.string.AdMob_banner_bottom), banner.getAdUnitId());
    }

    @Test
    public void backClosesTheDialogThenPopsScreensThenLeaves() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        tap(main, R.id.buttonForest);
        // Choosing the forest opened mode selection, and one back returns to map selection.
        back(main);
        assertTrue(screen(main) instanceof SelectedFragment);
        tap(main, R.id.buttonDesert);
        // With the unlock dialog open, back removes only the dialog and leaves map selection in
        // place.
        back(main);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.dialogLayout));
        assertTrue(screen(main) instanceof SelectedFragment);
        back(main);
        assertTrue(screen(main) instanceof StartFragment);
        assertFalse(main.isFinishing());
        // On the start screen there is nothing left to pop, so back finishes the activity.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsDialogComesOnOddTurnsOnceEnoughActionsPassed() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        tap(main, R.id.buttonForest);
        back(main);
        // Cancelling dismisses the dialog, and its onDismiss clears the loaded flag and reports
        // onAdClosed. isLoaded being true below therefore means an ad was loaded again after the
        // close.
        adsDialog(main).getDialog().cancel();
        // Runs the pending fragment removal so that the tag lookup no longer finds the dialog.
        idle(0);
        assertNull(adsDialog(main));
        assertTrue(main.solritiaADS.isLoaded());

        // The next two backs pass without the dialog, and the third back after the close brings it
        // up again.
        back(main);
        assertNull(adsDialog(main));
        tap(main, R.id.buttonPlay);
        back(main);
        assertNull(adsDialog(main));
        tap(main, R.id.buttonPlay);
        back(main);
        assertTrue(adsDialog(main).isAdded());
    }

    @Test
    public void gameAndResultScreensLoadTheirBanner() {
        MainActivity main = forestGame(R.id.buttonSpeed);
        assertBanner(main);
        swipe(main, 300, 150);
        // 3000 ms after the swipe the result screen is showing, so this second check reads that
        // screen's banner.
        idle(3000);
        assertBanner(main);
    }

    @Test
    public void aButtonPlaysTheHitSound() {
        MainActivity main = launch();
        tap(main, R.id.buttonPlay);
        // soundPool is private and is read by reflection; Robolectric's SoundPool shadow records
        // each resource that was played.
        SoundPool sounds = ReflectionHelpers.getField(main, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.hit));
    }
}
