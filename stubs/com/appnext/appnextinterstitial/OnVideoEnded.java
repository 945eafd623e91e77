// Stand-in for AppNext's OnVideoEnded (video-interstitial SDK).
package com.appnext.appnextinterstitial;

public interface OnVideoEnded {
    void videoEnded();
}
