// Stand-in for the crash-reporting SDK's event analytics (Answers): logs each event it is given.
package unnamed;

import android.util.Log;

public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(AnalyticsEvent event) {
        Log.d("Analytics", event.toString());
    }
}
