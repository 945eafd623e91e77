// Stand-in for AppNext's NoAdsInterface (bubble/popup SDK).
package com.appnext.appnextsdk;

public interface NoAdsInterface {
    void noAds();
}
