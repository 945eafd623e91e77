// Stand-in for AppNext's InterstitialManager (video-interstitial SDK): keeps the static callbacks, the mute setting and the placement last shown.
package com.appnext.appnextinterstitial;

import android.content.Context;

public class InterstitialManager {

    public static OnAdLoaded onAdLoaded;
    public static OnAdError onAdError;
    public static OnVideoEnded onVideoEnded;
    public static OnAdClicked onAdClicked;
    public static OnAdClosed onAdClosed;
    public static boolean mute;
    public static String shownPlacementId;

    public static void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public static void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public static void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    public static void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public static void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public static void setMute(boolean mute) {
        InterstitialManager.mute = mute;
    }

    /**
     * This stub shows no ad and fires no callback; it only records the placement id, where the SDK
     * displays the interstitial.
     */
    public static void showInterstitial(Context context, String placementId, int cacheMode) {
        shownPlacementId = placementId;
    }
}
