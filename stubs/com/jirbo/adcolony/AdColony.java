// Stand-in for AdColony's SDK class (AdColony 2.x): keeps its configuration, listeners and the activity in session; it never has an ad.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

    public static String appId;
    public static String[] zoneIds;
    public static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();
    public static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    public static Activity sessionActivity;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
        sessionActivity = activity;
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    /** The activity came to the front. */
    public static void resume(Activity activity) {
        sessionActivity = activity;
    }

    /** The activity left the front. */
    public static void pause() {
        sessionActivity = null;
    }
}
