/*
 * Acts as both the interstitial and the rewarded-video listener, recording each callback as a
 * string in got. Each test creates a custom event by class name, as MoPub would, and loads it with
 * server extras built from key/value pairs. It then fires the SDK-side callbacks held on the SDK
 * classes and compares the recorded sequence. Rewarded events also register this class with
 * MoPubRewardedVideoManager. checkAndInitializeSdk reports false until mediation settings are
 * passed to init.
 */
package com.mopub.mobileads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.appnext.appnextinterstitial.InterstitialManager;
import com.appnext.appnextsdk.Appnext;
import com.mopub.common.MoPubReward;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.data.AdUnitsReady;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AdLoader;
import unnamed.FullscreenAd;
import unnamed.VideoReadyState;

/** Does MoPub's part for each custom event: creates it by class name, loads it with server extras, shows it. */
@RunWith(RobolectricTestRunner.class)
public class HostedCustomEventsTest implements CustomEventInterstitial.CustomEventInterstitialListener, MoPubRewardedVideoListener {

    /**
     * Callbacks in arrival order, compared whole at the end of each test.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Local extras, empty and passed to every load.
     */
    private final Map<String, Object> local = new HashMap<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public void onInterstitialLoaded() { got.add("loaded"); }
    public void onInterstitialFailed(MoPubErrorCode error) { got.add("failed " + error); }
    public void onInterstitialShown() { got.add("shown"); }
    public void onInterstitialClicked() { got.add("clicked"); }
    public void onInterstitialDismissed() { got.add("dismissed"); }
    public void onRewardedVideoLoadSuccess(String id) { got.add("loaded " + id); }
    public void onRewardedVideoLoadFailure(String id, MoPubErrorCode error) { got.add("failed " + id + " " + error); }
    public void onRewardedVideoStarted(String id) { got.add("started " + id); }
    /**
     * Records the reward's label and amount. Here the label is the mediation user id, for example
     * "completed user1 10".
     */
    public void onRewardedVideoCompleted(String id, MoPubReward reward) { got.add("completed " + reward.getLabel() + " " + reward.getAmount()); }
    public void onRewardedVideoClosed(String id) { got.add("closed " + id); }

    private static Map<String, String> extras(String... keyValues) {
        Map<String, String> m = new HashMap<>();
        // Reads arguments in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    private CustomEventInterstitial load(String className, String... serverExtras) throws Exception {
        // Requires a public no-argument constructor, as creation by class name does.
        CustomEventInterstitial event = (CustomEventInterstitial) Class.forName(className).newInstance();
        event.loadInterstitial(activity, this, local, extras(serverExtras));
        return event;
    }

    private CustomEventRewardedVideo rewarded(String className) throws Exception {
        MoPubRewardedVideoManager.setVideoListener(this);
        MoPubRewardedVideoManager.init();
        CustomEventRewardedVideo event = (CustomEventRewardedVideo) Class.forName(className).newInstance();
        // Before mediation settings are given to init, the SDK reports itself uninitialized.
        assertFalse(event.checkAndInitializeSdk(activity, local, extras()));
        return event;
    }

    @Test
    public void appNextVideoInterstitial() throws Exception {
        CustomEventInterstitial event = load("com.mopub.mobileads.AppNextCustomInterstitial", "placementID", "p1", "shouldMuteSound", "true");
        event.showInterstitial();
        assertEquals("p1", InterstitialManager.shownPlacementId);
        assertTrue(InterstitialManager.mute);
        // videoEnded records nothing. The other callbacks map to clicked, dismissed and "failed
        // NETWORK_NO_FILL".
        InterstitialManager.onVideoEnded.videoEnded();
        InterstitialManager.onAdClicked.adClicked();
        InterstitialManager.onAdClosed.onAdClosed();
        InterstitialManager.onAdError.adError("no ads");
        load("com.mopub.mobileads.AppNextCustomInterstitial", "placementID", "p2");
        // A load without shouldMuteSound resets mute to false.
        assertFalse(InterstitialManager.mute);
        assertEquals(asList("loaded", "shown", "clicked", "dismissed", "failed NETWORK_NO_FILL", "loaded"), got);
    }

    @Test
    public void appnextPopupInterstitial() throws Exception {
        // A load without placementID fails at once with ADAPTER_CONFIGURATION_ERROR.
        load("com.appnext.appnextsdk.mopub.AppnextInterstitial");
        CustomEventInterstitial event = load("com.appnext.appnextsdk.mopub.AppnextInterstitial", "placementID", "a1");
        Field f = event.getClass().getDeclaredField("appnext");
        f.setAccessible(true);
        Appnext appnext = (Appnext) f.get(event);
        assertEquals("a1", appnext.appId);
        // "loaded" is recorded only when Appnext calls adLoaded, not when loadInterstitial
        // returns.
        appnext.adLoadInterface.adLoaded();
        event.showInterstitial();
        assertTrue(appnext.isBubbleVisible());
        appnext.popupClickedInterface.popupClicked();
        appnext.popupClosedInterface.popupClosed();
        appnext.noAdsInterface.noAds();
        assertEquals(asList("failed ADAPTER_CONFIGURATION_ERROR", "loaded", "shown", "clicked", "dismissed", "failed NETWORK_NO_FILL"), got);
    }

    @Test
    public void revmobInterstitial() throws Exception {
        CustomEventInterstitial event = load("com.mopub.mobileads.RevmobCustomInterstitial", "placementID", "r1");
        AdLoader session = AdLoader.getCurrentSession();
        // The interstitial is requested only after the session starts, and it uses the extras'
        // placement id.
        session.listener.onRevMobSessionIsStarted();
        FullscreenAd ad = session.lastFullscreen;
        assertEquals("r1", ad.placementId);
        ad.listener.onRevMobAdReceived();
        event.showInterstitial();
        ad.listener.onRevMobAdClicked();
        ad.listener.onRevMobAdDismissed();
        // A second load reuses the started session and replaces its last fullscreen ad.
        load("com.mopub.mobileads.RevmobCustomInterstitial", "placementID", "r2");
        assertEquals("r2", session.lastFullscreen.placementId);
        session.lastFullscreen.listener.onRevMobAdNotReceived("no ads");
        Field current = AdLoader.class.getDeclaredField("currentSession");
        current.setAccessible(true);
        // Clearing the static currentSession makes the next load start a new session.
        current.set(null, null);
        load("com.mopub.mobileads.RevmobCustomInterstitial", "placementID", "r3");
        // A session that fails to start reports NETWORK_NO_FILL, the second one in the list.
        AdLoader.getCurrentSession().listener.onRevMobSessionNotStarted("offline");
        current.set(null, null);
        // Invalidating the event before its session starts means no fullscreen ad is created
        // afterwards, and nothing is recorded.
        load("com.mopub.mobileads.RevmobCustomInterstitial", "placementID", "r4").onInvalidate();
        AdLoader.getCurrentSession().listener.onRevMobSessionIsStarted();
        assertNull(AdLoader.getCurrentSession().lastFullscreen);
        assertEquals(asList("loaded", "shown", "clicked", "dismissed", "failed NETWORK_NO_FILL", "failed NETWORK_NO_FILL"), got);
    }

    @Test
    public void supersonicRewardedVideo() throws Exception {
        VideoReadyState.getInstance().setReady(false);
        CustomEventRewardedVideo event = rewarded("com.mopub.mobileads.SupersonicRewardedVideo");
        // With settings supplied, initialization succeeds, and "user1" is later reported as the
        // reward label.
        MoPubRewardedVideoManager.init(new SupersonicRewardedVideo.SupersonicMediationSettings("key", "user1", null));
        assertTrue(event.checkAndInitializeSdk(activity, local, extras()));
        // For the video, the appId extra becomes the publisher's app key. The offerwall instead
        // takes the key from its settings (601).
        event.loadWithSdkInitialized(activity, local, extras("appId", "app1"));
        SSAPublisher publisher = SSAFactory.getPublisherInstance(activity);
        assertEquals("app1", publisher.appKey);
        assertFalse(event.hasVideoAvailable());
        // A video is available only after the publisher reports init success.
        publisher.rewardedVideoListener.onRVInitSuccess(new AdUnitsReady());
        assertTrue(event.hasVideoAvailable());
        event.showVideo();
        assertTrue(publisher.rewardedVideoShown);
        publisher.rewardedVideoListener.onRVAdCredited(10);
        publisher.rewardedVideoListener.onRVAdClosed();
        publisher.rewardedVideoListener.onRVNoMoreOffers();
        // onRVNoMoreOffers records a no-fill failure and clears availability.
        assertFalse(event.hasVideoAvailable());
        assertEquals(asList("loaded ss_id", "started ss_id", "completed user1 10", "closed ss_id", "failed ss_id NETWORK_NO_FILL"), got);
    }

    @Test
    public void supersonicOfferwall() throws Exception {
        CustomEventRewardedVideo event = rewarded("com.mopub.mobileads.SupersonicOfferwall");
        HashMap<String, String> params = new HashMap<>();
        // The params map is passed through as the same instance (checked at 603).
        MoPubRewardedVideoManager.init(new SupersonicOfferwall.SupersonicMediationSettings("key", "user2", params));
        assertTrue(event.checkAndInitializeSdk(activity, local, extras()));
        event.loadWithSdkInitialized(activity, local, extras());
        event.showVideo();
        SSAPublisher publisher = SSAFactory.getPublisherInstance(activity);
        assertEquals("key", publisher.appKey);
        assertEquals("user2", publisher.userId);
        assertSame(params, publisher.params);
        // The credit callback returns true. Of its arguments, only the first (5) is recorded as
        // the amount.
        assertTrue(publisher.offerWallListener.onOWAdCredited(5, 20, true));
        publisher.offerWallListener.onOWAdClosed();
        publisher.offerWallListener.onOWShowFail("no offers");
        assertEquals(asList("loaded ss_id", "started ss_id", "completed user2 5", "closed ss_id", "failed ss_id NETWORK_NO_FILL"), got);
    }
}
