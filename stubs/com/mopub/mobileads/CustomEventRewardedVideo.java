// Stand-in for MoPub's CustomEventRewardedVideo (a() is onInvalidate, a(Activity, Map, Map) is loadWithSdkInitialized).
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

    protected abstract void a();

    protected abstract boolean checkAndInitializeSdk(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void a(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();
}
