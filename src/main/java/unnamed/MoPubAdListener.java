package unnamed;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * The tabs' MoPub interstitial listener: an interstitial is shown as soon as it has loaded.
 */
public class MoPubAdListener implements MoPubInterstitial.InterstitialAdListener {

    private static final String TAG = MoPubAdListener.class.getSimpleName();

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.d(TAG, "interstitial loaded");
        interstitial.show();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.d(TAG, "interstitial failed - " + errorCode);
    }
}
