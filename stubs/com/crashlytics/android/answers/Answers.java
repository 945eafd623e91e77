// Stand-in for the crash-reporting SDK's event analytics (Answers), which cannot be had here: logs each event it is given.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }

    public void logLogin(LoginEvent event) {
        Log.d("Answers", event.toString());
    }
}
