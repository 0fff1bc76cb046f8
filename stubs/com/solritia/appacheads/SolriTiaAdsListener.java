/*
 * Stand-in for the listener of the maker's ad library, which is not to be had here.
 */
package com.solritia.appacheads;

public interface SolriTiaAdsListener {

    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
