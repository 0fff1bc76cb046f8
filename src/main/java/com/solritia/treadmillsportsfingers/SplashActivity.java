/*
 * Shows a fullscreen launch screen that races an AdMob interstitial against a five-second timer
 * before opening MainActivity. The shared started flag lets only the first of ad-loaded or timer
 * act. If the ad loads first it is shown, and MainActivity starts when the ad is closed; if the
 * timer fires first, MainActivity starts at once and a later ad is not shown. A failed load has no
 * handler, so the timer covers that case too.
 */
package com.solritia.treadmillsportsfingers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    /**
     * Set by whichever of ad-loaded, timer or onDestroy comes first; once it is set, neither the
     * timer nor a late ad acts.
     */
    boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate so that the window starts without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(getString(R.string.ID_DEVICE)).
                build();

        mInterstitialAd = new InterstitialAd(SplashActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!started) {
                    started = true;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // When the ad wins the race, this is the only path to MainActivity, because the
                // timer then finds started already set.
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        Handler delayedStart = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        };
        // The longest the splash waits for an ad before moving on is 5000 ms.
        delayedStart.postDelayed(r, 5000);

    }

    @Override
    protected void onDestroy() {
        // A splash that was left starts nothing more: the pending timer and a late ad both see
        // this flag.
        started = true;
        super.onDestroy();
    }
}
