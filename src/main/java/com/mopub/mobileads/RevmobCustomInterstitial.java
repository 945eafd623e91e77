/*
 * Adapts RevMob fullscreen ads to MoPub's custom interstitial contract. When no session exists,
 * loadInterstitial starts a RevMob session and the session-started callback then loads the
 * fullscreen ad. When a session exists, it loads the ad at once. Both paths hand in the same inner
 * listener. That listener sets adReady when an ad arrives and relays display, dismissal, click and
 * failure events to the MoPub listener. showInterstitial shows the ad only after adReady is set.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import unnamed.AdLoader;
import unnamed.FullscreenAd;
import unnamed.RevMobAdListener;

public class RevmobCustomInterstitial extends CustomEventInterstitial {

	private Context context;
	private FullscreenAd fullscreenAd;
	private AdLoader session;
	/**
	 * Set only by onRevMobAdReceived; it gates showInterstitial.
	 */
	private boolean adReady = false;
	private CustomEventInterstitialListener listener;
    private String placementId;

	@Override
	protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
		this.listener = listener;

		this.context = context;

		Log.d("MoPub", "Trying to load interstitial");

		// Without a "placementID" entry nothing is requested and the listener hears nothing.
		if (serverExtras.containsKey("placementID")) {
			this.placementId = serverExtras.get("placementID");
			
			RevmobAdListener revmobAdListener = new RevmobAdListener();
			
			if (AdLoader.getCurrentSession() == null) {
				Log.d("MoPub", "Revmob session is NULL so starting session.");
				// The cast requires context to be an Activity; any other Context throws
				// ClassCastException here. The ad itself is loaded later, in
				// onRevMobSessionIsStarted.
				session = AdLoader.startSession((Activity) context, revmobAdListener);   
			} else {
				Log.d("MoPub", "Revmob session is not null so creating full screen.");
				session = AdLoader.getCurrentSession();
				fullscreenAd = session.loadFullscreen((Activity) this.context, placementId, revmobAdListener);
			}
		}
	}

	@Override
	protected void showInterstitial() {
		// A call made before an ad has been received does nothing.
		if (adReady) {
			fullscreenAd.show();
		}
	}

	@Override
	protected void onInvalidate() {
		session = null;
	}

	/**
	 * Non-static, so its callbacks read and write the adapter's fields directly.
	 */
	class RevmobAdListener extends RevMobAdListener {
		private RevmobAdListener() {
		}

		@Override
		public void onRevMobSessionIsStarted() {
			Log.d("MoPub", "Revmob session started successfully.");
			// Uses the session, context and placementId that loadInterstitial stored before
			// starting the session; an adapter invalidated since then has no session and loads nothing.
			if (session != null) {
				fullscreenAd = session.loadFullscreen((Activity) context, placementId, RevmobAdListener.this);
			}
		}

		@Override
		public void onRevMobSessionNotStarted(String message) {
			Log.d("MoPub", "Revmob session NOT started.");

			if (listener != null) {
				// A session that fails to start is reported as no fill, the same code used when an
				// ad fails to load.
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}

		@Override
		public void onRevMobAdReceived() {
			Log.d("MoPub", "Revmob interstitial ad loaded successfully.");
			adReady = true;

			if (listener != null) {
				listener.onInterstitialLoaded();
			}
		}

		@Override
		public void onRevMobAdNotReceived(String message) {
			Log.d("MoPub", "Revmob interstitial ad failed to load with message - " + message);

			if (listener != null) {
				listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
			}
		}

		@Override
		public void onRevMobAdDisplayed() {
			Log.d("MoPub", "Showing Revmob interstitial ad.");

			if (listener != null) {
				listener.onInterstitialShown();
			}
		}

		@Override
		public void onRevMobAdDismissed() {
			Log.d("MoPub", "Revmob interstitial ad dismissed.");
			if (listener != null) {
				listener.onInterstitialDismissed();
			}
		}

		@Override
		public void onRevMobAdClicked() {
			Log.d("MoPub", "Revmob interstitial ad clicked.");

			if (listener != null) {
				listener.onInterstitialClicked();
			}
		}

		@Override
		public void onRevMobEulaIsShown() {
			Log.d("MoPub", "Revmob EULA is shown.");
		}

		@Override
		public void onRevMobEulaWasAcceptedAndDismissed() {
			Log.d("MoPub", "Revmob EULA was accepted and dismissed.");
		}

		@Override
		public void onRevMobEulaWasRejected() {
			Log.d("MoPub", "Revmob EULA was rejected.");
		}
	}
}
