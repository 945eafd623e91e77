// Stand-in for MoPub's MoPub class: nothing loads a rewarded video here, so showing one only logs that none is ready.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class MoPub {

    public static void showRewardedVideo(String adUnitId) {
        MoPubLog.d("No rewarded video ready for " + adUnitId);
    }
}
