// Stand-in for MoPub's MoPubRewardedVideoListener: the app's listener for rewarded-video events, by ad network id.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public interface MoPubRewardedVideoListener {
    void onRewardedVideoLoadSuccess(String adNetworkId);

    void onRewardedVideoLoadFailure(String adNetworkId, MoPubErrorCode errorCode);

    void onRewardedVideoStarted(String adNetworkId);

    void onRewardedVideoCompleted(String adNetworkId, MoPubReward reward);

    void onRewardedVideoClosed(String adNetworkId);
}
