/*
 * Handles ad events from the Vungle SDK by logging them; when a video view completes, it raises
 * the menu badge count by one and refreshes the menu title. The activity passed in is used only to
 * run that badge update on its UI thread.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.vungle.publisher.EventListener;

public class VungleListener implements EventListener {

    private static final String TAG = VungleListener.class.getSimpleName();

    Activity activity;

    public VungleListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdEnd(boolean wasCallToActionClicked) {
        Log.d(TAG, "vungle onAdEnd");
    }

    @Override
    public void onAdStart() {
        Log.d(TAG, "vungle onAdStart");
    }

    @Override
    public void onAdUnavailable(String reason) {
        Log.d(TAG, "vungle onAdUnavailable - " + reason);
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        Log.d(TAG, "vungle onAdPlayableChanged - " + isAdPlayable);
    }

    @Override
    public void onVideoView(final boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        Log.d(TAG, "vungle onVideoView");
        // The badge change is posted to the activity's UI thread instead of running on the
        // callback's thread; isCompletedView is final so the anonymous runnable can capture it,
        // and the watched and duration values are not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The badge count goes up by one only when isCompletedView is true.
                if (isCompletedView) {
                    MenuBadgeState.getInstance().increaseCount(1);
                    MenuBadgeState.getInstance().updateMenuTitle();
                }
            }
        });
    }
}
