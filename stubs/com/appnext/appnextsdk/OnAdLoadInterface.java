// Stand-in for AppNext's OnAdLoadInterface (bubble/popup SDK).
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {
    void adLoaded();
}
