// Stand-in for AppNext's OnAdLoaded (video-interstitial SDK).
package com.appnext.appnextinterstitial;

public interface OnAdLoaded {
    void adLoaded();
}
