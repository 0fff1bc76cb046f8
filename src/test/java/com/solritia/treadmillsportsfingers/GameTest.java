/*
 * Robolectric tests of a forest run, from tapping a mode to the result screen. Player builds each
 * swipe from one DOWN and one UP event on the road, so a test sets both the distance and the
 * duration. The asserted values fit 100 pixels per metre: 300 px counts 3.0 m and 2000 px counts
 * 20 m. Speeds fit 6000 times metres per millisecond, so 3 / 150 × 6000 = 120.0 and 20 / 2000 ×
 * 6000 = 60.0. The tests also cover the 3000 ms end timer, ignored swipes, scenery moves and very
 * large event times.
 */
package com.solritia.treadmillsportsfingers;

import static com.solritia.treadmillsportsfingers.Player.back;
import static com.solritia.treadmillsportsfingers.Player.forestGame;
import static com.solritia.treadmillsportsfingers.Player.idle;
import static com.solritia.treadmillsportsfingers.Player.screen;
import static com.solritia.treadmillsportsfingers.Player.swipe;
import static com.solritia.treadmillsportsfingers.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The run, from mode selection to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aSwipeCountsAndTheRunEndsThreeSecondsLaterInEachMode() {
        MainActivity main = forestGame(R.id.buttonSpeed);
        swipe(main, 300, 150);
        assertEquals("120.0 m/min", text(main, R.id.textCurentResult));
        // A counted swipe switches the road to its second child, while ignored swipes leave it on
        // child 0, as the next test checks.
        assertEquals(1, ((ViewSwitcher) main.findViewById(R.id.viewSwitcherRoad)).getDisplayedChild());
        // The end comes exactly 3000 ms after the swipe: at 2990 ms the game still shows, and 10
        // ms later the result screen does.
        idle(2990);
        assertTrue(screen(main) instanceof GameFragment);
        idle(10);
        assertTrue(screen(main) instanceof EndFragment);
        assertEquals("120.0 m/min", text(main, R.id.textViewResult));

        // Back from the result screen removes the fragment tagged end_fragment and returns to mode
        // selection, not to the game screen.
        back(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("end_fragment"));
        assertTrue(screen(main) instanceof SelectedFragmentTwo);
        tap(main, R.id.buttonEndurance);
        swipe(main, 300, 150);
        assertEquals("3.0 m", text(main, R.id.textCurentResult));
        idle(3000);
        assertEquals("3.0 m", text(main, R.id.textViewResult));
    }

    @Test
    public void aQuickSwipeKeepsItsSpeedAfterDaysOfUptime() {
        MainActivity main = forestGame(R.id.buttonSpeed);
        // 5 days is 432,000,000 ms, far beyond 2^24 (16,777,216), the limit below which a float
        // holds every whole millisecond. The 120.0 m/min below is reached only if the 150 ms gap
        // stays exact.
        swipe(main, 5L * 24 * 60 * 60 * 1000 + 1, 300, 150);
        assertEquals("120.0 m/min", text(main, R.id.textCurentResult));
    }

    @Test
    public void shortAndUpwardSwipesAreIgnoredAndLaterSwipesPushTheEndBack() {
        MainActivity main = forestGame(R.id.buttonEndurance);
        // An upward swipe (negative dy) and a 10-pixel swipe both leave the distance at 0.0 m and
        // the road on its first child.
        swipe(main, -300, 150);
        swipe(main, 10, 150);
        idle(3000);
        assertEquals("0.0 m", text(main, R.id.textCurentResult));
        assertEquals(0, ((ViewSwitcher) main.findViewById(R.id.viewSwitcherRoad)).getDisplayedChild());

        // The second swipe comes 2000 ms into the 3000 ms wait and restarts it, so 2000 ms later,
        // 4000 ms after the first swipe, the game still shows.
        swipe(main, 300, 150);
        idle(2000);
        swipe(main, 300, 150);
        idle(2000);
        assertTrue(screen(main) instanceof GameFragment);
        // After onPause the end no longer arrives, and the game screen stays even past the 3000
        // ms.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        idle(3000);
        assertTrue(screen(main) instanceof GameFragment);
    }

    @Test
    public void sceneryMovesOncePerSwipeAtEachTenAndSpeedModeScoresTheBestSpeed() {
        MainActivity main = forestGame(R.id.buttonSpeed);
        View tree1 = main.findViewById(R.id.imageViewTree1);
        View tree2 = main.findViewById(R.id.imageViewTree2);
        View tree3 = main.findViewById(R.id.imageViewTree3);
        float y1 = tree1.getY();
        float y2 = tree2.getY();
        float y4 = main.findViewById(R.id.imageViewTree4).getY();
        // Three 3.0 m swipes reach 9 m, short of the first ten, so no tree moves yet.
        for (int i = 0; i < 3; i++) {
            swipe(main, 300, 150);
        }
        assertEquals(y1, tree1.getY(), 0);
        // The fourth swipe reaches 12 m and crosses 10. Each tree then takes another tree's
        // earlier position, as the three checks show.
        swipe(main, 300, 150);
        assertEquals(y2, tree1.getY(), 0);
        assertEquals(y1, tree2.getY(), 0);
        assertEquals(y4, tree3.getY(), 0);
        // From 12 to 32: past 20 and 30 in one swipe, and the trees move once.
        swipe(main, 2000, 2000);
        // tree1 has left y2 for y1, which a single move produces.
        assertEquals(y1, tree1.getY(), 0);

        // The last swipe's 60.0 m/min is the current value, but the result keeps the run's best,
        // the 120.0 m/min of the earlier swipes.
        assertEquals("60.0 m/min", text(main, R.id.textCurentResult));
        idle(3000);
        assertEquals("120.0 m/min", text(main, R.id.textViewResult));
    }
}
