// Stand-in for MoPub's MoPubRewardedVideoManager: keeps the registered mediation settings and passes custom-event reports to the app's listener.
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

/**
 * This stub ignores customEventClass in each report below and hands adNetworkId straight to the
 * listener; MoPub instead reports each ad unit id it has mapped to that class and id.
 */
public class MoPubRewardedVideoManager {

    private static MediationSettings[] globalSettings = new MediationSettings[0];
    private static MoPubRewardedVideoListener videoListener;

    public static void init(MediationSettings... settings) {
        globalSettings = settings;
    }

    public static void setVideoListener(MoPubRewardedVideoListener listener) {
        videoListener = listener;
    }

    public static <T extends MediationSettings> T getGlobalMediationSettings(Class<T> clazz) {
        for (MediationSettings settings : globalSettings) {
            if (clazz.isInstance(settings)) {
                return clazz.cast(settings);
            }
        }
        return null;
    }

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        if (videoListener != null) videoListener.onRewardedVideoLoadSuccess(adNetworkId);
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, MoPubErrorCode errorCode) {
        if (videoListener != null) videoListener.onRewardedVideoLoadFailure(adNetworkId, errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        if (videoListener != null) videoListener.onRewardedVideoStarted(adNetworkId);
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId, MoPubReward reward) {
        if (videoListener != null) videoListener.onRewardedVideoCompleted(adNetworkId, reward);
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> customEventClass, String adNetworkId) {
        if (videoListener != null) videoListener.onRewardedVideoClosed(adNetworkId);
    }
}
