// Stand-in for the crash-reporting SDK's logger (Crashlytics' log and custom keys): logs what it is given.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(String message) {
        Log.d("Crashlytics", String.valueOf(message));
    }

    public static void setString(String key, String value) {
        log(key + "=" + value);
    }

    public static void setInt(String key, int value) {
        log(key + "=" + value);
    }
}
