package unnamed;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;

public class VungleListener implements EventListener {

    private static final String TAG = VungleListener.class.getSimpleName();

    /**
     * Held for the listener's lifetime; it is only used to post work to the UI thread.
     */
    Activity activity;

    public VungleListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdEnd(boolean b) {
        Log.d(TAG, "vungle onAdEnd");
    }

    @Override
    public void onAdStart() {
        Log.d(TAG, "vungle onAdStart");
    }

    @Override
    public void onAdUnavailable(String s) {
        Log.d(TAG, "vungle onAdUnavailable - " + s);
    }

    @Override
    public void onAdPlayableChanged(boolean b) {
        Log.d(TAG, "vungle onAdPlayableChanged - " + b);
    }

    @Override
    public void onVideoView(final boolean b, int i, int i1) {
        Log.d(TAG, "vungle onVideoView");
        // The callback may arrive off the UI thread, so the badge update is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The badge count goes up by one only when b is true.
                if (b) {
                    MenuBadgeState.getInstance().increaseCount(1);
                    MenuBadgeState.getInstance().updateMenuTitle();
                }
            }
        });
    }
}
