package com.appnext.appnextsdk.unity;

import android.util.Log;

import com.appnext.appnextsdk.PopupClosedInterface;

/**
 * Popup-closed callback of the Unity bridge: remembers the Unity object (camera) named by setCam and
 * logs each close for it.
 */
public class UnityCallback implements PopupClosedInterface {

    private static UnityCallback instance;

    static String cam;

    public static UnityCallback getInstance() {
        if (instance == null) {
            instance = new UnityCallback();
        }
        return instance;
    }

    public static void setCam(String cam) {
        UnityCallback.cam = cam;
    }

    @Override
    public void popupClosed() {
        Log.d("AppnextUnity", "popup closed, sent to " + cam);
    }
}
