// Stand-in for AppNext's OnAdClosed (video-interstitial SDK).
package com.appnext.appnextinterstitial;

public interface OnAdClosed {
    void onAdClosed();
}
