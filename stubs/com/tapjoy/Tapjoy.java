// Stand-in for Tapjoy's SDK entry point: keeps the connect listener; with no Tapjoy server it never connects.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {

    public static TJConnectListener connectListener;

    /** Keeps the listener; the SDK would call onConnectSuccess once its server answers. */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        connectListener = listener;
        return true;
    }

    public static boolean isConnected() {
        return false;
    }
}
