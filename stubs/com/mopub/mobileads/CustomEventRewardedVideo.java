// Stand-in for MoPub's CustomEventRewardedVideo: the base class of a rewarded-video custom event, which MoPub creates by name, loads and shows.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventRewardedVideo {

    public interface CustomEventRewardedVideoListener {
    }

    protected abstract CustomEventRewardedVideoListener getVideoListenerForSdk();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected abstract void onInvalidate();

    protected abstract boolean checkAndInitializeSdk(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();
}
