// Stand-in for AdColony's SDK class (AdColony 2.x, renamed here): keeps its configuration, listeners and the activity in session; it never has an ad.
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTracker {

    public static String appId;
    public static String[] zoneIds;
    public static final List<AdColonyRewardListener> rewardListeners = new ArrayList<>();
    public static final List<AdColonyAvailabilityListener> availabilityListeners = new ArrayList<>();
    public static Activity sessionActivity;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AnalyticsTracker.appId = appId;
        AnalyticsTracker.zoneIds = zoneIds;
        sessionActivity = activity;
    }

    public static void addRewardListener(AdColonyRewardListener listener) {
        rewardListeners.add(listener);
    }

    public static void addAvailabilityListener(AdColonyAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    /** The activity came to the front (AdColony's resume). */
    public static void startSession(Activity activity) {
        sessionActivity = activity;
    }

    /** The activity left the front (AdColony's pause). */
    public static void endSession() {
        sessionActivity = null;
    }
}
