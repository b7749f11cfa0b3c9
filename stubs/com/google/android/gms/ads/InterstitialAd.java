// Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads): an interstitial that
// never loads, so isLoaded() is always false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "Ads";
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad ever loads, opens or closes, so the listener would never be called and is not kept. */
    public void setAdListener(AdListener adListener) {
    }

    /** Only logs the request: there is no ad server. */
    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "InterstitialAd.loadAd " + adUnitId + " " + adRequest + ": no ad server, nothing loads");
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
        Log.w(TAG, "InterstitialAd.show " + adUnitId + ": the ad has not loaded");
    }
}
