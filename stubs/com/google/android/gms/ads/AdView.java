/*
 * Stand-in for the Google Mobile Ads AdView, which this build does not have: a plain, empty view
 * that keeps the ad's place in the layouts. loadAd asks no network and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /** No ad was loaded, so there is nothing to release. */
    public void destroy() {
    }
}
