// Stand-in for AdColony's SDK class (AdColony 2.x, renamed here): keeps its configuration, listeners and the activity in session; it never has an ad.
package unnamed;

import android.app.Activity;

import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCListener;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTracker {

    public static String appId;
    public static String[] zoneIds;
    public static final List<AdColonyV4VCListener> rewardListeners = new ArrayList<>();
    public static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<>();
    public static Activity sessionActivity;

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AnalyticsTracker.appId = appId;
        AnalyticsTracker.zoneIds = zoneIds;
        sessionActivity = activity;
    }

    public static void addRewardListener(AdColonyV4VCListener listener) {
        rewardListeners.add(listener);
    }

    public static void addAvailabilityListener(AdColonyAdAvailabilityListener listener) {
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
