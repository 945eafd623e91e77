// Stand-in for Supersonic's OnOfferWallListener.
package com.supersonicads.sdk.listeners;

public interface OnOfferWallListener {
    void onOWShowSuccess();

    void onOWShowFail(String error);

    void onGetOWCreditsFailed(String error);

    boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOWAdClosed();

    void onOWGeneric(String key, String value);
}
