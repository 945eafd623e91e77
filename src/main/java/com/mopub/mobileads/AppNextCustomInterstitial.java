/*
 * Adapts AppNext interstitials to MoPub's custom interstitial contract. loadInterstitial stores
 * the listener and context, then reads the placement ID and mute flag from server extras. It
 * registers callbacks through static InterstitialManager setters; these forward load, error, video
 * end, click and close events to the stored listener. It then reports the ad loaded.
 * showInterstitial later shows the placement with the context and placement ID saved by the load,
 * so it depends on a load that had a "placementID" entry.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import com.appnext.appnextinterstitial.InterstitialManager;
import com.appnext.appnextinterstitial.OnAdClicked;
import com.appnext.appnextinterstitial.OnAdClosed;
import com.appnext.appnextinterstitial.OnAdError;
import com.appnext.appnextinterstitial.OnAdLoaded;
import com.appnext.appnextinterstitial.OnVideoEnded;

import java.util.Map;

public class AppNextCustomInterstitial extends CustomEventInterstitial {

    /**
     * Set on each load. The registered callbacks read it only when they fire, so they report to
     * the listener of the most recent load.
     */
    private CustomEventInterstitialListener listener;
    private String placementId;
    private Context context;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.listener = listener;

        this.context = context;

        // Without a "placementID" entry no callbacks are registered, mute is not set and the
        // listener is never notified.
        if (serverExtras.containsKey("placementID")) {
            this.placementId = serverExtras.get("placementID");
            // Without "shouldMuteSound" sound stays on. Only the exact string "true" mutes; "TRUE"
            // or "1" leave sound on.
            final Boolean muteSound = "true".equals(serverExtras.get("shouldMuteSound"));
            InterstitialManager.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded() {
                    Log.d("MoPub", "AppNext interstitial video loaded successfully.");

                    if (AppNextCustomInterstitial.this.listener != null) {
                        AppNextCustomInterstitial.this.listener.onInterstitialLoaded();
                    }
                }
            });

            InterstitialManager.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    Log.d("MoPub", "AppNext interstitial video failed to load with error - " + error);

                    if (AppNextCustomInterstitial.this.listener != null) {
                        // Every AppNext error string maps to the same no-fill code; the text only
                        // reaches the log.
                        AppNextCustomInterstitial.this.listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            });

            InterstitialManager.setOnVideoEndedCallback(new OnVideoEnded() {
                @Override
                public void videoEnded() {
                    Log.d("MoPub", "AppNext interstitial video ad ended.");

                    if (AppNextCustomInterstitial.this.listener != null) {
                        // The end of the video is what MoPub hears as the interstitial being
                        // shown.
                        AppNextCustomInterstitial.this.listener.onInterstitialShown();
                    }
                }
            });

            InterstitialManager.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    Log.d("MoPub", "AppNext interstitial video clicked.");

                    if (AppNextCustomInterstitial.this.listener != null) {
                        AppNextCustomInterstitial.this.listener.onInterstitialClicked();
                    }
                }
            });

            InterstitialManager.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    Log.d("MoPub", "AppNext interstitial video dismissed.");

                    if (AppNextCustomInterstitial.this.listener != null) {
                        AppNextCustomInterstitial.this.listener.onInterstitialDismissed();
                    }
                }
            });

            Log.d("MoPub", "AppNext interstitial video shouldMuteSound eqauls to true? - " + "true".equals(serverExtras.get("shouldMuteSound")));

            Log.d("MoPub", "AppNext interstitial video shouldMuteSound - " + muteSound);

            InterstitialManager.setMute(muteSound);

            // Reports the load as soon as the callbacks and mute setting are in place, without
            // waiting for the adLoaded callback.
            this.listener.onInterstitialLoaded();
        }
    }

    @Override
    protected void showInterstitial() {
        // Relies on the context and placement ID kept by loadInterstitial; before any load with a
        // placement both are null.
        InterstitialManager.showInterstitial(context, placementId, 0);
    }

    @Override
    protected void onInvalidate() {
    }
}
