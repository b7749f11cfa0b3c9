// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads). No ad ever loads, so no
// event is ever reported.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
