/*
 * Loads and shows Supersonic rewarded videos through MoPub's rewarded video mediation.
 * checkAndInitializeSdk reads the SDK key, user ID and optional params from global
 * SupersonicMediationSettings and obtains an SSAPublisher. loadWithSdkInitialized then reports
 * success straight away when the shared VideoReadyState flag is set, or else asks the publisher to
 * initialize rewarded video. One static listener serves every instance. It reports init results,
 * no-more-offers, credits and closes to MoPubRewardedVideoManager under this class and "ss_id". It
 * also keeps the VideoReadyState flag, which hasVideoAvailable reads, in step with those events.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.VideoReadyState;

public class SupersonicRewardedVideo extends CustomEventRewardedVideo {

    public static final String APP_ID_KEY = "appId";

    /**
     * Static, so each successful settings read overwrites it for all instances. It serves as the
     * app ID when server extras carry none.
     */
    private static String sdkKey;
    /**
     * Static so the static listener can attach it to each reward.
     */
    private static String userId;
    private SSAPublisher publisher;
    private String appId;

    private static final String TAG = SupersonicRewardedVideo.class
            .getSimpleName();

    /**
     * Shared by every instance, so SDK callbacks are not tied to the adapter that requested them.
     */
    private static SupersonicRewardedVideoListener rewardedVideoListener = new SupersonicRewardedVideoListener();

    /**
     * Null unless the settings supply a map.
     */
    private HashMap<String, String> params;

    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk() {
        return rewardedVideoListener;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected String getAdNetworkId() {
        return "ss_id";
    }

    @Override
    protected void onInvalidate() {

    }

    @Override
    protected boolean checkAndInitializeSdk(Activity activity,
                                            Map<String, Object> localExtras,
                                            Map<String, String> serverExtras) {
        MoPubLog.d("SupersonicRewardedVideo checkAndInitializeSdk");
        // False unless global settings exist with a non-empty SDK key and user ID. The publisher
        // is requested only after that succeeds.
        boolean initializedSuccesfully = initializeMediationSettings();

        if (initializedSuccesfully) {
            publisher = SSAFactory.getPublisherInstance(activity);

            if (publisher != null) {
                MoPubLog.d("SupersonicRewardedVideo - Initialized Supersonic mediation");
                return true;
            }
        }
        MoPubLog.d("SupersonicRewardedVideo - could NOT initialize Supersonic mediation");
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity,
                                  Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // A server extra "appId" of "v9" wins; without the key, the SDK key from the settings
        // serves as app ID.
        appId = serverExtras.containsKey(APP_ID_KEY) ? serverExtras
                .get(APP_ID_KEY) : sdkKey;

        Log.d(TAG, "MoPub LoadWithSdkInitalized - Supersonic appId - " + appId);

        // A video that is already initialized is reported loaded right away.
        if (VideoReadyState.getInstance().isReady()) {

            notifyLoadSuccess();

        } else {
            // The outcome arrives through onRVInitSuccess or onRVInitFail, which report the load
            // and update the shared ready flag. params stays null when the settings carried none.
            publisher.initRewardedVideo(appId, userId, params,
                    rewardedVideoListener);
        }
    }

    private void notifyLoadSuccess() {
        MoPubRewardedVideoManager
                .onRewardedVideoLoadSuccess(SupersonicRewardedVideo.class,
                        "ss_id");
    }

    @Override
    protected boolean hasVideoAvailable() {
        // Reads the flag that onRVInitSuccess sets and that onRVInitFail and onRVNoMoreOffers
        // clear.
        return VideoReadyState.getInstance().isReady();
    }

    @Override
    protected void showVideo() {

        MoPubLog.d("Supersonic video will be shown.");
        // Uses the publisher from checkAndInitializeSdk; unlike initRewardedVideo, it takes no app
        // ID or user ID here.
        publisher.showRewardedVideo();
    }

    /**
     * Accepts the settings only if they exist with a non-empty SDK key and then a non-empty user
     * ID; each failing check logs and returns false. A key that passes is stored before the user
     * ID is checked. So settings with key "k" and user ID "" leave sdkKey as "k" yet return false.
     */
    private boolean initializeMediationSettings() {

        MoPubLog.d("SupersonicRewardedVideo - Initializing Supersonic mediation settings");

        final SupersonicMediationSettings supersonicGlobalMediationSettings = MoPubRewardedVideoManager
                .getGlobalMediationSettings(SupersonicMediationSettings.class);

        if (supersonicGlobalMediationSettings != null) {
            MoPubLog.d("SupersonicRewardedVideo - globalMediationSettings not null");

            if (!TextUtils.isEmpty(supersonicGlobalMediationSettings
                    .getSdkKey())) {
                sdkKey = supersonicGlobalMediationSettings.getSdkKey();

                if (!TextUtils.isEmpty(supersonicGlobalMediationSettings
                        .getUserId())) {
                    userId = supersonicGlobalMediationSettings.getUserId();

                    // A null map leaves params at its earlier value rather than clearing it.
                    if (supersonicGlobalMediationSettings.getParams() != null) {
                        params = supersonicGlobalMediationSettings.getParams();
                    }


                    MoPubLog.d("SupersonicRewardedVideo - Initializing Supersonic mediation settings DONE.");

                    return true;

                } else {
                    Log.d(TAG, "get User id failed");

                    return false;
                }
            } else {
                Log.d(TAG, "get SDK key failed");

                return false;
            }
        }

        return false;
    }

    public static class SupersonicMediationSettings implements MediationSettings {

        private final String sdkKey;
        private final String userId;
        HashMap<String, String> params;

        public SupersonicMediationSettings(String sdkKey, String userId,
                                           HashMap<String, String> params) {
            this.sdkKey = sdkKey;
            this.userId = userId;
            this.params = params;
        }

        public String getSdkKey() {
            return sdkKey;
        }

        public String getUserId() {
            return userId;
        }

        public HashMap<String, String> getParams() {
            return params;
        }
    }

    static class SupersonicRewardedVideoListener implements
            CustomEventRewardedVideoListener, OnRewardedVideoListener {

        private SupersonicRewardedVideoListener() {
        }

        @Override
        public void onRVInitSuccess(AdUnitsReady aur) {

            MoPubLog.d("Supersonic video ad init success");

            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(
                    SupersonicRewardedVideo.class, "ss_id");

            // Setting the flag lets later loads report success without initializing again.
            VideoReadyState.getInstance().setReady(true);
        }

        @Override
        public void onRVInitFail(String error) {

            MoPubLog.d("Supersonic video ad init failed");

            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SupersonicRewardedVideo.class, "ss_id",
                    MoPubErrorCode.NETWORK_NO_FILL);

            VideoReadyState.getInstance().setReady(false);
        }

        @Override
        public void onRVNoMoreOffers() {

            MoPubLog.d("Supersonic video ad no more offers");

            // Running out of offers is reported as a load failure and clears the ready flag, so
            // the next load initializes again.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SupersonicRewardedVideo.class, "ss_id",
                    MoPubErrorCode.NETWORK_NO_FILL);

            VideoReadyState.getInstance().setReady(false);
        }

        @Override
        public void onRVAdCredited(int amount) {

            MoPubLog.d("Supersonic video ad credited");

            // Each credit reports both a start and a completion, in that order. The reward carries
            // the credited amount and the user ID from the settings.
            MoPubRewardedVideoManager.onRewardedVideoStarted(
                    SupersonicRewardedVideo.class, "ss_id");

            MoPubRewardedVideoManager.onRewardedVideoCompleted(
                    SupersonicRewardedVideo.class, "ss_id",
                    MoPubReward.success(userId, amount));
        }

        @Override
        public void onRVAdClosed() {

            MoPubLog.d("Supersonic video ad dismissed");

            MoPubRewardedVideoManager.onRewardedVideoClosed(
                    SupersonicRewardedVideo.class, "ss_id");
        }

        @Override
        public void onRVGeneric(String key, String value) {

        }
    }
}
