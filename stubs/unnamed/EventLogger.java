// Stand-in for the crash-reporting SDK's logger (Crashlytics' log and custom keys): logs what it is given.
package unnamed;

import android.util.Log;

public class EventLogger {

    public static void log(String message) {
        Log.d("EventLogger", String.valueOf(message));
    }

    public static void setString(String key, String value) {
        log(key + "=" + value);
    }

    public static void setInt(String key, int value) {
        log(key + "=" + value);
    }
}
