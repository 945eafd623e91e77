/*
 * Receives rewarded-video callbacks from the Supersonic SDK and logs each one. It also copies
 * video availability into VideoReadyState: init success marks it ready, and init failure or
 * running out of offers clears it.
 */
package unnamed;

import android.util.Log;

import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

public class RewardedVideoListener implements OnRewardedVideoListener {

    private static final String TAG = RewardedVideoListener.class.getSimpleName();

    @Override
    public void onRVInitSuccess(AdUnitsReady aduReady) {
        Log.d(TAG, "Video Init Success");

        VideoReadyState.getInstance().setReady(true);
    }

    @Override
    public void onRVInitFail(String description) {
        Log.d(TAG, "Video Init fail - " + description);

        VideoReadyState.getInstance().setReady(false);

    }

    @Override
    public void onRVNoMoreOffers() {
        Log.d(TAG, "Video no more offers");

        VideoReadyState.getInstance().setReady(false);
    }

    /**
     * The credited amount is added to MenuBadgeState's count, and then the menu title is refreshed
     * so it shows the new total. For example, 2 credited on a count of 3 gives 5.
     */
    @Override
    public void onRVAdCredited(int amount) {
        Log.d(TAG, "Video ad credited - " + amount);

        MenuBadgeState.getInstance().increaseCount(amount);
        MenuBadgeState.getInstance().updateMenuTitle();

    }

    @Override
    public void onRVAdClosed() {
        Log.d(TAG, "Video ad closed");
    }

    @Override
    public void onRVGeneric(String methodName, String params) {
        Log.d(TAG, "Video ad generic");
    }



}
