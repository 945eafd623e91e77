/*
 * Adapts the Appnext ad object to MoPub's custom interstitial contract. loadInterstitial reads the
 * placement ID from the server extras, creates an Appnext instance and routes its load, no-ads,
 * opened, clicked and closed callbacks to the matching MoPub listener events. showInterstitial
 * then shows the Appnext bubble, and onInvalidate drops both references. Each callback checks the
 * listener for null because onInvalidate may clear it before a late Appnext event arrives.
 */
package com.appnext.appnextsdk.mopub;

import android.content.Context;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.NoAdsInterface;
import com.appnext.appnextsdk.OnAdLoadInterface;
import com.appnext.appnextsdk.PopupClickedInterface;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AppnextInterstitial extends CustomEventInterstitial {
    private Appnext appnext;
    /**
     * Held in a field rather than read from the parameter so onInvalidate can null it and silence
     * pending callbacks.
     */
    private CustomEventInterstitialListener interstitialListener;

    @Override
    protected void loadInterstitial(Context context,
                                    CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {
        this.interstitialListener = customEventInterstitialListener;

        // Without a placementID key no Appnext object is created and the load fails at once as an
        // adapter configuration error.
        if (serverExtras.containsKey("placementID")) {
            String placementID = serverExtras.get("placementID");
            appnext = new Appnext(context);
            appnext.setAdLoadInterface(new OnAdLoadInterface() {
                @Override
                public void adLoaded() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialLoaded();
                    }
                }
            });
            appnext.setNoAdsInterface(new NoAdsInterface() {
                @Override
                public void noAds() {
                    if (interstitialListener != null) {
                        // An Appnext no-ads event is reported to MoPub as a network no-fill, not
                        // as an adapter error.
                        interstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            });
            appnext.setPopupOpenedInterface(new PopupOpenedInterface() {
                @Override
                public void popupOpened() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialShown();
                    }
                }
            });
            appnext.setPopupClickedCallback(new PopupClickedInterface() {
                @Override
                public void popupClicked() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialClicked();
                    }
                }
            });
            appnext.setPopupClosedCallback(new PopupClosedInterface() {
                @Override
                public void popupClosed() {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialDismissed();
                    }
                }
            });
            appnext.setAppID(placementID);
        } else {
            interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // After this, any Appnext callback that still fires finds a null listener and does
        // nothing.
        interstitialListener = null;
        appnext = null;
    }

    @Override
    protected void showInterstitial() {
        // Requires an earlier loadInterstitial that found a placementID; otherwise appnext is
        // still null here.
        appnext.showBubble();
    }
}
