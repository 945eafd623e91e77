// Stand-in for Supersonic's OnRewardedVideoListener.
package com.supersonicads.sdk.listeners;

import com.supersonicads.sdk.data.AdUnitsReady;

public interface OnRewardedVideoListener {
    void onRVInitSuccess(AdUnitsReady adUnitsReady);

    void onRVInitFail(String error);

    void onRVNoMoreOffers();

    void onRVAdCredited(int amount);

    void onRVAdClosed();

    void onRVGeneric(String key, String value);
}
