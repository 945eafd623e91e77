// Stand-in for Supersonic's SSAPublisher: keeps the offerwall and rewarded-video requests and their listeners; showing the offerwall reports it shown.
package com.supersonicads.sdk;

import android.app.Activity;

import com.supersonicads.sdk.listeners.OnOfferWallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.Map;

public class SSAPublisher {

    public String appKey;
    public String userId;
    public Map<String, String> params;
    public OnOfferWallListener offerWallListener;
    public OnRewardedVideoListener rewardedVideoListener;
    public boolean rewardedVideoShown;

    public void showOfferWall(String appKey, String userId, Map<String, String> params, OnOfferWallListener listener) {
        this.appKey = appKey;
        this.userId = userId;
        this.params = params;
        offerWallListener = listener;
        listener.onOWShowSuccess();
    }

    public void initRewardedVideo(String appKey, String userId, Map<String, String> params, OnRewardedVideoListener listener) {
        this.appKey = appKey;
        this.userId = userId;
        this.params = params;
        rewardedVideoListener = listener;
    }

    public void showRewardedVideo() {
        rewardedVideoShown = true;
    }

    /** The host activity came to the front, or left it; the stand-in has nothing running to resume or pause. */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
