// Stand-in for AppNext's OnAdError (video-interstitial SDK).
package com.appnext.appnextinterstitial;

public interface OnAdError {
    void adError(String error);
}
