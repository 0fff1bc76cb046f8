/*
 * Runs the swipe game. Each counted downward swipe on the road adds distance, sets the current
 * speed, advances the road animation and refreshes the shown result, and each further 10 units of
 * distance swap the scenery images' positions. setMode must be called before the view is created,
 * since onCreateView reads both flags. Each counted swipe starts a three-second check. Once a
 * check finds the distance unchanged while the fragment is not paused, the hosting activity, which
 * must implement OnEndGameListener, receives the final result text.
 */
package com.solritia.treadmillsportsfingers;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameFragment extends Fragment {

    /**
     * Touch position and event time recorded at finger down (1) and finger up (2) of the current
     * swipe.
     */
    float y1, y2;
    long time1, time2;
    boolean mModeDist;
    boolean mModeDesert;
    /**
     * Speed of the most recent counted swipe, in pixels per millisecond times 60.
     */
    float mSpeed;
    float mDist;
    /**
     * Highest swipe speed so far; it is reported as the result when the game ends in speed mode.
     */
    float mMaxSpeed;
    /**
     * True between onPause and onResume, so a pending end check does not finish the game while the
     * fragment is in the background.
     */
    boolean mPause;
    int width;

    float beginY1;
    float beginY2;

    /**
     * Threshold in tens of distance units for the next scenery swap; it starts at 1, which means
     * 10.
     */
    float mChange;
    ViewSwitcher viewSwitcherRoad;
    TextView textViewCurRes;
    ImageView imageViewTree1;
    ImageView imageViewTree2;
    ImageView imageViewTree3;
    ImageView imageViewTree4;

    /**
     * Last formatted result text; refreshInfo writes it and the end check reads it.
     */
    String result;

    public void setMode(boolean desert, boolean distance){
        mModeDist = distance;
        mModeDesert = desert;
    }

    interface OnEndGameListener{
        void onEndGame(String result);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        Log.i("666666", "CREATE");

        y1 = 0;
        y2 = 0;
        mDist = 0;
        mChange = 1;
        mSpeed = 0;
        mMaxSpeed = 0;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        viewSwitcherRoad = view.findViewById(R.id.viewSwitcherRoad);
        viewSwitcherRoad.setInAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go_next_in));
        viewSwitcherRoad.setOutAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.go_next_out));
        RelativeLayout relativeLayoutGame = view.findViewById(R.id.gameLayout);
        imageViewTree1 = view.findViewById(R.id.imageViewTree1);
        imageViewTree2 = view.findViewById(R.id.imageViewTree2);
        imageViewTree3 = view.findViewById(R.id.imageViewTree3);
        imageViewTree4 = view.findViewById(R.id.imageViewTree4);
        beginY1 = imageViewTree1.getY();
        beginY2 = imageViewTree3.getY();
        ImageView imageViewMode = view.findViewById(R.id.imageViewMode);
        textViewCurRes = view.findViewById(R.id.textCurentResult);

        if (mModeDesert){
            relativeLayoutGame.setBackgroundResource(R.drawable.bg_desert);
            imageViewTree1.setImageResource(R.drawable.stone);
            imageViewTree2.setImageResource(R.drawable.cactus_1);
            imageViewTree3.setImageResource(R.drawable.cactus_2);
            imageViewTree4.setImageResource(R.drawable.skull);

        }

        if (mModeDist)
            imageViewMode.setImageResource(R.drawable.endurance);
        else
            imageViewMode.setImageResource(R.drawable.speed);

        refreshInfo();

        viewSwitcherRoad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        time1 = event.getEventTime();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = event.getY();
                        time2 = event.getEventTime();
                        float dtime = time2 - time1;
                        float dy = y2 - y1;
                        // Only finger movement of more than 10 pixels downward counts; upward or
                        // tiny swipes change nothing and start no end check.
                        if (dy >10) {
                            // Example: a 300-pixel swipe taking 150 ms adds 3 to the distance and
                            // gives a speed of 300 / 150 * 60 = 120.
                            mDist += dy / 100;
                            mSpeed = dy / dtime * 60;
                            if (mSpeed > mMaxSpeed)
                                mMaxSpeed = mSpeed;
                            viewSwitcherRoad.showNext();
                            refreshInfo();
                            // With mChange at 1, the first swap comes once distance passes 10, the
                            // next past 20, and so on. One swipe raises mChange by only one, even
                            // if it crosses several thresholds.
                            if (mDist /10 > mChange){
                                mChange ++;
                                // Trees 1 and 2 trade positions, then trees 3 and 4, so the
                                // scenery appears to shift without loading new images.
                                float newX= imageViewTree2.getX();
                                float newY= imageViewTree2.getY();
                                imageViewTree2.setX(imageViewTree1.getX());
                                imageViewTree2.setY(imageViewTree1.getY());
                                imageViewTree1.setX(newX);
                                imageViewTree1.setY(newY);
                                newX = imageViewTree4.getX();
                                newY = imageViewTree4.getY();
                                imageViewTree4.setX(imageViewTree3.getX());
                                imageViewTree4.setY(imageViewTree3.getY());
                                imageViewTree3.setX(newX);
                                imageViewTree3.setY(newY);
                            }
                            runTimer();
                        }
                        break;
                }
                return true;            }
        });
        return view;
    }

    private void refreshInfo(){
        if (mModeDist){
            // One decimal place, then the distance unit string; speed mode below shows the current
            // swipe speed instead.
            result = String.format("%.1f ", mDist) + getString(R.string.sm);
            textViewCurRes.setText(result);
        } else {
            result = String.format("%.1f ", mSpeed) + getString(R.string.sm_s);
            textViewCurRes.setText(result);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPause = true;
        Log.i("666666", "PAUSE");
    }

    @Override
    public void onResume() {
        super.onResume();
        mPause = false;
        Log.i("666666", "RESUME");
    }

    // Ends the game if the distance has not changed after 3 seconds
    private void runTimer(){
        // Snapshot of the distance when this swipe was counted. Every later counted swipe raises
        // mDist by more than 0.1, so only the check posted by the last swipe can find it
        // unchanged.
        final float f = mDist;
        // Created on the thread that handles touches, so the delayed check runs on the UI thread,
        // where views and the activity can be used.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment is paused when the check fires, nothing is rescheduled, so the
                // game goes on until another swipe starts a new check.
                if (f == mDist && !mPause) {
                    Log.i("666666", "EXIT " + Boolean.toString(mPause));
                    OnEndGameListener onEndGameListener = (OnEndGameListener) getActivity();
                    if (mModeDist) {
                        onEndGameListener.onEndGame(result);
                    } else {
                        // Speed mode reports the best swipe rather than the last one shown.
                        result = String.format("%.1f ", mMaxSpeed) + getString(R.string.sm_s);
                        onEndGameListener.onEndGame(result);
                    }
                }
            }
        }, 3000);
    }
}
