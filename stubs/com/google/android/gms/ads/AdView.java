// Stand-in for com.google.android.gms.ads.AdView (play-services-ads): an empty banner view, usable
// from layout XML, that never loads an ad and so takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** No ad ever loads, and a banner with no ad takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Only logs the request: there is no ad server. */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "AdView.loadAd " + adRequest + ": no ad server, nothing loads");
    }
}
