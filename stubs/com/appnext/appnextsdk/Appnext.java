// Stand-in for AppNext's Appnext (bubble/popup SDK): keeps the app id, callbacks and bubble state; showing the bubble opens the popup.
package com.appnext.appnextsdk;

import android.content.Context;

public class Appnext {

    public String appId;
    public boolean bubbleVisible;
    public boolean shouldOfferEmail = true;
    public AppnextMoreGames moreGames;
    public HCallback hCallback;
    public OnAdLoadInterface adLoadInterface;
    public NoAdsInterface noAdsInterface;
    public PopupOpenedInterface popupOpenedInterface;
    public PopupClickedInterface popupClickedInterface;
    public PopupClosedInterface popupClosedInterface;

    /**
     * The context is ignored in this stub.
     */
    public Appnext(Context context) {
    }

    public Appnext(Context context, String source) {
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void setAdLoadInterface(OnAdLoadInterface callback) {
        adLoadInterface = callback;
    }

    public void setNoAdsInterface(NoAdsInterface callback) {
        noAdsInterface = callback;
    }

    public void setPopupOpenedInterface(PopupOpenedInterface callback) {
        popupOpenedInterface = callback;
    }

    public void setPopupClickedCallback(PopupClickedInterface callback) {
        popupClickedInterface = callback;
    }

    public void setPopupClosedCallback(PopupClosedInterface callback) {
        popupClosedInterface = callback;
    }

    public void setHCallback(HCallback callback) {
        hCallback = callback;
    }

    public void setShouldOfferEmail(boolean shouldOfferEmail) {
        this.shouldOfferEmail = shouldOfferEmail;
    }

    /**
     * This stub draws nothing: it marks the bubble visible and calls popupOpened at once, where
     * the SDK displays its bubble popup.
     */
    public void showBubble() {
        bubbleVisible = true;
        if (popupOpenedInterface != null) popupOpenedInterface.popupOpened();
    }

    public void hideBubble() {
        bubbleVisible = false;
    }

    public boolean isBubbleVisible() {
        return bubbleVisible;
    }

    public void cancelPopup() {
        bubbleVisible = false;
    }

    public boolean isReady() {
        return appId != null && !appId.equals("");
    }

    public void hideMoreGames() {
        if (moreGames != null) moreGames.visible = false;
    }

    public void showMoreGames() {
        if (moreGames != null) moreGames.visible = true;
    }
}
