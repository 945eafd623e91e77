// Stand-in for MoPub's MoPubLog: debug logging under the "MoPub" tag.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {

    public static void d(String message) {
        Log.d("MoPub", message);
    }
}
