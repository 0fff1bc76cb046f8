/*
 * Robolectric tests of the result screen after an endurance run, of the picture it writes to
 * MainActivity.SAVE_PATH, and of the share buttons. GraphicsMode NATIVE draws real pixels, so the
 * saved file can be compared with a freshly drawn bitmap. enduranceResult plays one forest run and
 * waits until the result screen shows. assertShares checks the send intent that both successful
 * share paths start.
 */
package com.solritia.treadmillsportsfingers;

import static com.solritia.treadmillsportsfingers.Player.idle;
import static com.solritia.treadmillsportsfingers.Player.image;
import static com.solritia.treadmillsportsfingers.Player.forestGame;
import static com.solritia.treadmillsportsfingers.Player.shows;
import static com.solritia.treadmillsportsfingers.Player.swipe;
import static com.solritia.treadmillsportsfingers.Player.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** The result screen, its saved picture, and sharing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndTest {

    /**
     * One downward 300-pixel swipe in 150 ms scores 3.0 m in endurance mode, and the run ends 3000
     * ms after that swipe.
     */
    private static MainActivity enduranceResult() {
        MainActivity main = forestGame(R.id.buttonEndurance);
        swipe(main, 300, 150);
        idle(3000);
        return main;
    }

    private static void assertShares(Intent intent, MainActivity main) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        // The stream is a file Uri for the same path the result picture was saved to.
        assertEquals(Uri.fromFile(new File(MainActivity.SAVE_PATH)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(main.getString(R.string.share), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resultScreenShowsTheModeAndResultAndSavesItsPicture() throws Exception {
        MainActivity main = enduranceResult();
        assertTrue(shows(image(main, R.id.imageViewMode), R.drawable.endurance));
        assertEquals("3.0 m", ((TextView) main.findViewById(R.id.textViewResult)).getText().toString());

        // The expected picture is built from the result layout, filled with the same mode image
        // and text, so no stored reference image is needed.
        View expected = main.getLayoutInflater().inflate(R.layout.result, null, false);
        ((ImageView) expected.findViewById(R.id.imageViewM)).setImageResource(R.drawable.endurance);
        ((TextView) expected.findViewById(R.id.textViewR)).setText("3.0 m");
        // Bitmap.sameAs also compares configs, so the file is decoded as RGB_565 to match the
        // bitmap getBitmapFromView returns.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(MainActivity.SAVE_PATH), null, options);
        assertEquals(1000, saved.getWidth());
        assertEquals(500, saved.getHeight());
        // sameAs needs equal sizes, and the saved file is 1000 wide by 500 high, so
        // getBitmapFromView takes the height (500) before the width (1000).
        assertTrue(saved.sameAs(EndFragment.getBitmapFromView(expected, 500, 1000)));
    }

    @Test
    public void shareGoesToTheChooserAndToAnAppOnlyWhenItIsInstalled() {
        MainActivity main = enduranceResult();
        tap(main, R.id.imageViewSHARE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertShares(chooser, main);
        // No package is set, so the system resolves the send among every app that accepts it.
        assertNull(chooser.getPackage());

        // The app behind this button is not installed, so no activity starts and a toast with the
        // pack string shows instead.
        tap(main, R.id.imageViewVK);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.pack), ShadowToast.getTextOfLatestToast());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is registered with the shadow PackageManager, the installed check
        // passes and the same intent is aimed at that package.
        shadowOf(main.getPackageManager()).installPackage(instagram);
        tap(main, R.id.imageViewINST);
        Intent app = shadowOf(main).getNextStartedActivity();
        assertShares(app, main);
        assertEquals("com.instagram.android", app.getPackage());
    }
}
