// Stand-in for AppNext's OnAdClicked (video-interstitial SDK).
package com.appnext.appnextinterstitial;

public interface OnAdClicked {
    void adClicked();
}
