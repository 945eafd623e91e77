/*
 * Receives ad callbacks from the AdColony SDK. Availability changes, ad starts and finished
 * attempts are only written to the debug log. A successful rewarded-video callback adds the reward
 * amount to the shared MenuBadgeState counter and then refreshes the profile menu title, so the
 * badge state is shared with the rest of the app.
 */
package unnamed;

import android.util.Log;

import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

public class AdColonyEventLogger implements AdColonyV4VCListener, AdColonyAdListener, AdColonyAdAvailabilityListener {

    private static final String logTag = AdColonyEventLogger.class.getSimpleName();

    public AdColonyEventLogger(){
        super();
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward event)
    {
        Log.d(logTag, "onAdColonyV4VCReward");
        // A failed reward changes nothing. On success the count grows before the title is
        // refreshed, so a count of 10 plus an amount of 5 shows a title starting with 15.
        if(event.success()) {
            int amount = event.amount();
            MenuBadgeState.getInstance().increaseCount(amount);
            // This shows nothing until attachMenu has supplied a context, but the increased count
            // is kept either way.
            MenuBadgeState.getInstance().updateMenuTitle();
        }
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd attemptInfo) {
        Log.d(logTag, "onAdColonyAdAttemptFinished");
        Log.d(logTag, "noFill - " + attemptInfo.noFill());
        Log.d(logTag, "canceled - " + attemptInfo.canceled());
        Log.d(logTag, "getAvailableViews - " + attemptInfo.getAvailableViews());
        Log.d(logTag, "notShown - " + attemptInfo.notShown());
        Log.d(logTag, "shown - " + attemptInfo.shown());
        Log.d(logTag, "skipped - " + attemptInfo.skipped());
        Log.d(logTag, "iapEnabled - " + attemptInfo.iapEnabled());
        Log.d(logTag, "iapEngagementType - " + attemptInfo.iapEngagementType());
        Log.d(logTag, "iapProductID - " + attemptInfo.iapProductID());
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd attemptInfo)
    {
        Log.d(logTag, "onAdColonyAdStarted");
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId)
    {
        Log.d(logTag, "onAdColonyAdAvailabilityChange availability - " + available);
    }
}
