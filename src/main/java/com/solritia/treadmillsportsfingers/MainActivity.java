/*
 * Hosts the game's screens as fragments in one container and is the listener that every screen
 * reports to. Button callbacks from SelectedListener and GameFragment play a click sound, may show
 * an ad, then replace the current fragment and push a back-stack entry, so Back retraces the
 * screens. Shared fields carry choices forward: mDesert and mModeDist are set by the map and mode
 * choices and handed to GameFragment and EndFragment. mVideoAD keeps the second map behind a video
 * dialog until a Unity video is shown. The counters countADS and ads pace the interstitials, and
 * the end buttons share the image at SAVE_PATH.
 */
package com.solritia.treadmillsportsfingers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
        implements SelectedListener, GameFragment.OnEndGameListener {

    /**
     * Package names used both to check that an app is installed and to aim the share intent at
     * that one app.
     */
    private static final String APP_VK = "com.vkontakte.android";
    private static final String APP_Insta = "com.instagram.android";
    /**
     * Fixed file on external storage whose image every share intent attaches; the path is computed
     * once, when the class loads.
     */
    public static final String SAVE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + Environment.DIRECTORY_PICTURES + "/TreadmillSportsFingers/result.png";

    /**
     * AdMob interstitial and Solritia dialog ad; each reloads itself when closed, so the next show
     * call finds one ready.
     */
    private InterstitialAd mInterstitialAd;
    AdsDialog solritiaADS;
    private SoundPool soundPool;
    /**
     * Music-stream volume read once in initializeSoundEffects and reused for both channels of
     * every click.
     */
    private int volume;
    private Map<Integer, Integer> soundMap;
    /**
     * True until a Unity video has been shown from the dialog; while true, the second map opens
     * the video dialog instead of the mode screen.
     */
    private boolean mVideoAD;
    /**
     * Its parity picks the network in showADS: odd tries the Solritia dialog, even the AdMob
     * interstitial.
     */
    int ads = 1;
    /**
     * Calls since the last ad attempt; showADS and showGoogleADS only try when it is above 1, and
     * several handlers bump it directly to bring the next attempt one call nearer.
     */
    int countADS = 1;
    /**
     * Set by the map choice, or by unlocking through the video, and passed to GameFragment.
     */
    private boolean mDesert;
    /**
     * Kept past the game so that onEndGame can hand the same mode to EndFragment.
     */
    private boolean mModeDist;

    private static final int MAX_STREAMS = 2;
    private static final int SOUND_QUALITY = 100;
    private static final int SOUND_PRIORITY = 1;
    private static final int HIT_SOUND_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so that views created afterwards use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));

        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // Starts locked; only onDialogSelected clears this.
        mVideoAD = true;

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Reloading on close keeps one interstitial ready for the next showADS or showGoogleADS
        // call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        solritiaADS = new AdsDialog();
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                requestNewSolritiaADS();
            }
        });
        requestNewSolritiaADS();

        initializeSoundEffects(this);

        // The start screen is added without a back-stack entry, so Back from it finds an empty
        // stack, skips showADS and leaves the activity.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment mStartFragment = new StartFragment();
        fragmentTransaction.add(R.id.layout, mStartFragment, "start_fragment");
        fragmentTransaction.commit();
    }

    private void requestNewSolritiaADS() {
        solritiaADS.LoadAd("YOUR_SOLRITIA_AD_ID",
                getApplicationContext());
    }

    /**
     * Tries an ad on every second call and alternates networks. Trace from countADS=1 and ads=1:
     * the first call only raises countADS to 2; the second tries the Solritia dialog because ads
     * is odd, then leaves countADS at 1 and ads at 2; the fourth call tries the interstitial. The
     * counters move even when the chosen ad isn't loaded, so that turn passes without an ad.
     */
    public void showADS() {
        if (countADS > 1) {
            if (ads % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else if (solritiaADS.isLoaded()) {
                solritiaADS.show(getSupportFragmentManager(), "tag");
            }

            countADS = 0;
            ads++;
        }

        countADS++;

    }

    /**
     * Unlike showADS, the counter resets only when an interstitial is loaded, so while none is
     * ready countADS keeps growing and the first call after loading shows it at once. From
     * countADS=1 with an ad loaded: the first call leaves 2, the second shows the ad and leaves 1.
     */
    public void showGoogleADS() {
        if (mInterstitialAd.isLoaded()) {
            if (countADS > 1) {
                mInterstitialAd.show();
                countADS = 0;
            }
        }
        countADS++;
    }

    private void requestNewInterstitial() {
        // Requests from the emulator and from the device in R.string.ID_DEVICE are marked as test
        // requests.
        AdRequest adRequestI = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();

        mInterstitialAd.loadAd(adRequestI);
    }

    /**
     * The SoundPool constructor used here is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void initializeSoundEffects(Context context) {

        // At most two clicks can play at the same time.
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundMap = new HashMap<>();
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, SOUND_PRIORITY));
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's native resources before the activity goes away.
        soundPool.release();
        super.onDestroy();
    }

    private void playSound() {
        if (soundPool != null) {
            // Plays once (loop 0) at normal rate, at the volume captured at start on both
            // channels.
            soundPool.play(HIT_SOUND_ID, volume, volume, SOUND_PRIORITY, 0, 1);
        }
    }

    @Override
    public void onGameSelected(int indexButton) {

        playSound();
        switch (indexButton) {
            // Button 1 opens the selection screen and passes it the current lock flag; button 2
            // opens an external page.
            case 1:
                showGoogleADS();
                SelectedFragment selectedFragment = new SelectedFragment();
                selectedFragment.setmLock(mVideoAD);
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.layout, selectedFragment, "selected_fragment");
                fragmentTransaction1.addToBackStack(null);
                fragmentTransaction1.commit();

                break;
            case 2:
                // Leaving for the external page counts toward the next ad but shows none.
                countADS++;
                Intent goToDevelop = new Intent(Intent.ACTION_VIEW);
                goToDevelop.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                startActivity(goToDevelop);
                break;
        }
    }

    @Override
    public void onMapSelected(int indexButton) {
        playSound();

        // The transaction is begun before the switch; each branch commits it, and any other index
        // leaves it uncommitted.
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        SelectedFragmentTwo selectedFragmentTwo = new SelectedFragmentTwo();
        switch (indexButton) {
            case 1:
                showGoogleADS();
                mDesert = false;
                fragmentTransaction2.replace(R.id.layout, selectedFragmentTwo, "selected_fragment_two");
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();
                break;
            case 2:

                // While locked, the video dialog is added over the current screen in
                // R.id.dialogLayout with no back-stack entry; onBackPressed and onDialogSelected
                // remove it by its tag.
                if (mVideoAD) {
                    countADS++;
                    DialogFragment dialogFragment1 = new DialogFragment();
                    fragmentTransaction2.add(R.id.dialogLayout, dialogFragment1, "dialog_fragment");
                    fragmentTransaction2.commit();

                } else {
                    showGoogleADS();
                    mDesert = true;
                    fragmentTransaction2.replace(R.id.layout, selectedFragmentTwo, "selected_fragment_two");
                    fragmentTransaction2.addToBackStack(null);
                    fragmentTransaction2.commit();
                }
                break;
        }
    }

    @Override
    public void onModeSelected(int indexButton) {
        playSound();
        // Both mode buttons lead into the game, so the ad check comes before the switch.
        showGoogleADS();
        FragmentManager fragmentManager3 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
        GameFragment gameFragment = new GameFragment();
        switch (indexButton) {
            case 1:
                mModeDist = false;
                // mDesert comes from the earlier map choice; both flags are handed over before the
                // fragment is committed.
                gameFragment.setMode(mDesert, mModeDist);
                fragmentTransaction3.replace(R.id.layout, gameFragment, "game_fragment");
                fragmentTransaction3.addToBackStack(null);
                fragmentTransaction3.commit();
                break;
            case 2:
                mModeDist = true;
                gameFragment.setMode(mDesert, mModeDist);
                fragmentTransaction3.replace(R.id.layout, gameFragment, "game_fragment");
                fragmentTransaction3.addToBackStack(null);
                fragmentTransaction3.commit();
                break;
        }


    }

    @Override
    public void onDialogSelected(int indexButton) {
        playSound();
        FragmentManager fragmentManager4 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
        switch (indexButton) {
            case 1:
                // Button 1 only closes the dialog, and the map stays locked.
                fragmentTransaction4.remove(fragmentManager4.findFragmentByTag("dialog_fragment"));
                fragmentTransaction4.commit();
                break;
            case 2:
                // If the video isn't ready, the dialog stays open and a short message asks the
                // user to wait, so the button can be pressed again.
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    UnityAds.show(this);
                    // Showing the video unlocks the second map for the rest of this activity's
                    // life and selects it, so the next mode choice starts the game on it.
                    mVideoAD = false;
                    mDesert = true;
                    // The selection screen under the dialog gets the cleared lock flag.
                    SelectedFragment selectedFragment = (SelectedFragment) fragmentManager4.findFragmentByTag("selected_fragment");
                    selectedFragment.setmLock(mVideoAD);
                    fragmentTransaction4.remove(fragmentManager4.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction4.commit();
                } else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onEndClickButton(int index) {
        playSound();
        // The extra increment before showGoogleADS means that, starting from countADS=1 with an ad
        // loaded, every press shows the interstitial: 1 becomes 2, the ad shows, and the counter
        // returns to 1.
        countADS++;
        showGoogleADS();

        switch (index) {
            case 1:
                // Button 1 shares through any app; buttons 2 and 3 share only through APP_VK or
                // APP_Insta, and only if it is installed.
                shareResult();
                break;
            case 2:
                shareResult(APP_VK);
                break;
            case 3:
                shareResult(APP_Insta);
                break;

        }
    }

    private void shareResult(String pack) {
        // If the target app is missing, isAppInstall has already shown a toast and nothing is
        // sent.
        if (isAppInstall(pack)) {
            Intent shareResult = new Intent(Intent.ACTION_SEND);
            shareResult.setType("image/png");
            // Attaches the image at SAVE_PATH as a file URI.
            shareResult.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SAVE_PATH)));
            shareResult.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            shareResult.setPackage(pack);
            startActivity(shareResult);
        }
    }

    private void shareResult() {
        // No package is set, so the system resolves the intent among all apps that accept an
        // image/png send.
        Intent shareResult = new Intent(Intent.ACTION_SEND);
        shareResult.setType("image/png");
        shareResult.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SAVE_PATH)));
        shareResult.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        startActivity(shareResult);
    }

    /**
     * True only when the package manager knows the package; a null result and
     * NameNotFoundException both show the same toast and return false.
     */
    private boolean isAppInstall(String pack) {
        boolean flag = false;
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pack, 0);
            if (packageInfo != null) {
                flag = true;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    //Интерфейс "GameFragment"
    @Override
    public void onEndGame(String result) {
        showGoogleADS();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The game's own entry is popped first, so Back from the result screen removes it and
        // brings back the mode screen.
        fragmentManager.popBackStack();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        EndFragment endFragment = new EndFragment();
        endFragment.setResult(mModeDist, result);
        fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    @Override
    public void onBackPressed() {

        // Back first closes the video dialog if it is showing; if the dialog fragment exists but
        // isn't visible, the press does nothing.
        FragmentManager fragmentManager5 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager5.findFragmentByTag("dialog_fragment");
        if (dialogFragment != null) {

            if (dialogFragment.isVisible()) {
                fragmentTransaction5.remove(dialogFragment);
                fragmentTransaction5.commit();
            }

        } else {
            // An ad attempt is counted only when Back pops a screen, not when it leaves from the
            // start screen.
            if (fragmentManager5.getBackStackEntryCount() != 0)
          showADS();

            super.onBackPressed();
        }
    }
}
