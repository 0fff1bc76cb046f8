/*
 * Stand-in for the maker's full-screen ad dialog, which is not to be had here. LoadAd makes a
 * blank placeholder ad ready at once; showing it shows that placeholder, and closing it reports
 * onAdClosed and leaves nothing loaded.
 */
package com.solritia.appacheads;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdsDialog extends DialogFragment {

    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener listener) {
        this.listener = listener;
    }

    public void LoadAd(String adId, Context context) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View blank = new View(getActivity());
        blank.setBackgroundColor(Color.WHITE);
        blank.setMinimumWidth(600);
        blank.setMinimumHeight(400);
        return blank;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
