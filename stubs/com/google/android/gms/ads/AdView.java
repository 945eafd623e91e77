// Stand-in for the Google Mobile Ads (AdMob) banner view: a plain empty view that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad network answers here, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
