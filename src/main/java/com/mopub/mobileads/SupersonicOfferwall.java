/*
 * Presents a Supersonic offerwall through MoPub's rewarded video mediation. checkAndInitializeSdk
 * reads the SDK key, user ID and optional params from global SupersonicMediationSettings, then
 * obtains an SSAPublisher for the activity. loadWithSdkInitialized picks the app ID and reports
 * success at once, and showVideo opens the offerwall with that app ID. One static listener serves
 * every instance and turns offerwall callbacks into MoPubRewardedVideoManager events keyed by this
 * class and "ss_id". The SDK key and user ID are static, so the last successful initialization
 * sets them for all instances and for the listener's rewards.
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
import com.supersonicads.sdk.listeners.OnOfferWallListener;

import java.util.HashMap;
import java.util.Map;

public class SupersonicOfferwall extends CustomEventRewardedVideo {

    public static final String APP_ID_KEY = "appId";

    /**
     * Static, so each successful initializeMediationSettings call overwrites it for every
     * instance. loadWithSdkInitialized falls back to it when no app ID is sent.
     */
    private static String sdkKey;
    /**
     * Static so the static listener can put it into each reward it reports.
     */
    private static String userId;
    private SSAPublisher publisher;
    private String appId;

    private static final String TAG = SupersonicOfferwall.class
            .getSimpleName();

    private static SupersonicOfferwallListener offerwallListener = new SupersonicOfferwallListener();

    /**
     * Stays null unless the mediation settings supply a map; it is handed to showOfferWall as it
     * is.
     */
    private HashMap<String, String> params;

    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk() {
        return offerwallListener;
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
                                            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        MoPubLog.d("Mopub checkAndInitializeSdk");

        // Returns false without touching the SDK unless the settings carry a non-empty SDK key and
        // user ID.
        boolean initializedSuccesfully = initializeMediationSettings();

        if (initializedSuccesfully) {

            publisher = SSAFactory.getPublisherInstance(activity);

            if (publisher != null) {
                MoPubLog.d("Initialized Supersonic mediation");

                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(Activity activity,
                                  Map<String, Object> localExtras, Map<String, String> serverExtras) {

        // With {"appId": "a1"} in server extras appId becomes "a1"; with no such key it is the SDK
        // key from the settings.
        appId = serverExtras.containsKey(APP_ID_KEY) ? serverExtras
                .get(APP_ID_KEY) : sdkKey;

        Log.d(TAG, "MoPub LoadWithSdkInitalized - Supersonic appId - " + appId);

        // No SDK call is made during load; success is reported immediately.
        notifyLoadSuccess();
    }

    private void notifyLoadSuccess() {
        MoPubRewardedVideoManager
                .onRewardedVideoLoadSuccess(SupersonicOfferwall.class,
                        "ss_id");
    }

    @Override
    protected boolean hasVideoAvailable() {
        // Returns true in every state, including before any load.
        return true;
    }

    @Override
    protected void showVideo() {

        MoPubLog.d("Supersonic offerwall will be shown.");

        // Uses the publisher from checkAndInitializeSdk and the app ID from
        // loadWithSdkInitialized, so both must have run first.
        publisher.showOfferWall(appId, userId, params, offerwallListener);
    }

    /**
     * Checks in order that the settings exist, the SDK key is non-empty and the user ID is
     * non-empty. The first failing check returns false and leaves later fields unchanged; params
     * is optional. For example, settings with key "k" and an empty user ID store "k" as sdkKey and
     * still return false.
     */
    private boolean initializeMediationSettings() {

        MoPubLog.d("SupersonicOfferwall - Initializing Supersonic mediation settings");

        final SupersonicMediationSettings supersonicGlobalMediationSettings = MoPubRewardedVideoManager
                .getGlobalMediationSettings(SupersonicMediationSettings.class);

        if (supersonicGlobalMediationSettings != null) {

            if (!TextUtils.isEmpty(supersonicGlobalMediationSettings
                    .getSdkKey())) {
                sdkKey = supersonicGlobalMediationSettings.getSdkKey();

                if (!TextUtils.isEmpty(supersonicGlobalMediationSettings
                        .getUserId())) {
                    userId = supersonicGlobalMediationSettings.getUserId();

                    if (supersonicGlobalMediationSettings.getParams() != null) {
                        params = supersonicGlobalMediationSettings.getParams();
                    }

                    MoPubLog.d("SupersonicOfferwall - Initializing Supersonic mediation settings DONE.");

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

    static class SupersonicOfferwallListener implements
            CustomEventRewardedVideoListener, OnOfferWallListener {

        private SupersonicOfferwallListener() {
        }

        @Override
        public void onOWShowSuccess() {
            MoPubLog.d("Supersonic offerwall shown");

            MoPubRewardedVideoManager.onRewardedVideoStarted(SupersonicOfferwall.class, "ss_id");
        }

        @Override
        public void onOWShowFail(String error) {

            MoPubLog.d("Supersonic offerwall show fail");

            // A failed show is reported to MoPub as a load failure with the no-fill code.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SupersonicOfferwall.class, "ss_id",
                    MoPubErrorCode.NETWORK_NO_FILL);
        }

        @Override
        public void onGetOWCreditsFailed(String error) {

        }

        @Override
        public boolean onOWAdCredited(int credits, int totalCredits,
                                      boolean totalCreditsFlag) {

            MoPubLog.d("Supersonic offerwall credited");

            // The credits of this event, not the running total, become the reward amount, labelled
            // with the user ID from the settings.
            MoPubRewardedVideoManager.onRewardedVideoCompleted(
                    SupersonicOfferwall.class, "ss_id",
                    MoPubReward.success(userId, credits));
            return true;
        }

        @Override
        public void onOWAdClosed() {

            MoPubLog.d("Supersonic offerwall dismissed");

            MoPubRewardedVideoManager.onRewardedVideoClosed(
                    SupersonicOfferwall.class, "ss_id");
        }

        @Override
        public void onOWGeneric(String key, String value) {

        }
    }
}
