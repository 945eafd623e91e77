/*
 * Shows three tabs in a ViewPager under a SlidingTabLayout bar, starts the ad SDK sessions, and
 * runs in-app purchases. addTab fills the tab and title lists before the adapter is set, so the
 * adapter and the tab bar read complete lists. A purchase goes to BillingService, which answers in
 * onPurchaseFinished, and only a paid answer starts a backend task, buying coins or unlocking a
 * feature according to the sku.
 */
package com.alnozo.followersinsight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.android.vending.billing.BillingService;
import com.supersonicads.sdk.SSAFactory;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import unnamed.AdColonyEventLogger;
import com.jirbo.adcolony.AdColony;
import unnamed.BaseActivity;
import unnamed.InfluencersFragment;
import unnamed.InsightsFragment;
import unnamed.MediaFragment;
import unnamed.RewardedVideoListener;
import unnamed.SocialDatabase;
import unnamed.SocialHelper;
import unnamed.TapjoyListener;
import unnamed.VungleListener;

/**
 * The insights tabs (fanatics, influencers) in a ViewPager under a SlidingTabLayout. It sets up the
 * ad SDK sessions the tabs use and runs their purchases: coins ("ten.coins") and the tabs' unlocks
 * (their feature names), each sent to the backend only when billing answers paid.
 */
public class InsightsActivity extends BaseActivity implements BillingService.PurchaseListener {

    private static final String TAG = InsightsActivity.class.getSimpleName();

    /**
     * These are parallel lists: the title at an index names the fragment at the same index, and
     * addTab is the only place that fills them, so their sizes stay equal.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        // Started first, so the shared Tapjoy placement in TapjoyListener.placements[0] is set
        // before the tabs are created.
        startAdSessions();

        addTab(R.string.tab_fanatics, new InsightsFragment());
        addTab(R.string.tab_influencers, new InfluencersFragment());
        addTab(R.string.tab_media, new MediaFragment());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter has to be set before the tab bar is bound below, because setViewPager reads
        // the adapter's count and page titles to build one tab per page.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((SlidingTabLayout) findViewById(R.id.sliding_tabs)).setViewPager(pager);
    }

    private void addTab(int title, Fragment fragment) {
        titles.add(getString(title));
        tabs.add(fragment);
    }

    /** Tapjoy (its offerwall placement requested on connect), Supersonic rewarded video, Vungle and AdColony. */
    private void startAdSessions() {
        // Index 1 of the active account's token-and-id pair is the user id, which is passed to
        // Supersonic as the rewarded-video user.
        String userId = new SocialDatabase(this).getActiveUserAccessTokenAndId()[1];

        TapjoyListener tapjoyListener = new TapjoyListener();
        // The placement goes into a static slot that other screens also read, such as
        // SpotlightActivity.showRewardOffer, so the activity that wrote it last owns it.
        TapjoyListener.placements[0] = new TJPlacement(this, "Offerwall", tapjoyListener);
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>(), tapjoyListener);

        SSAFactory.getPublisherInstance(this).initRewardedVideo("YOUR_SUPERSONIC_APP_KEY", userId, null, new RewardedVideoListener());

        VunglePub.getInstance().init(this, "YOUR_VUNGLE_APP_ID");
        VunglePub.getInstance().setEventListeners(new VungleListener(this));

        AdColonyEventLogger adColonyLogger = new AdColonyEventLogger();
        AdColony.configure(this, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
        AdColony.addV4VCListener(adColonyLogger);
        AdColony.addAdAvailabilityListener(adColonyLogger);
    }

    /** Buys sku: "ten.coins", or a tab's feature ("fanatics", "influencers", "media"). */
    public void launchPurchaseFlow(String sku) {
        BillingService.purchase(this, sku, this);
    }

    @Override
    public void onPurchaseFinished(String sku, boolean paid, String receipt, String signature) {
        Log.d(TAG, "purchase of " + sku + " paid - " + paid);
        // An unpaid answer is only logged. For a paid one the sku picks the task: "ten.coins" buys
        // 10 coins, and any other sku, for example "influencers", is sent as the feature name to
        // unlock, together with the receipt and signature for the backend.
        if (paid) {
            String userId = new SocialDatabase(this).getActiveUserAccessTokenAndId()[1];
            if (sku.equals("ten.coins")) {
                new SocialHelper.BuyCoinsTask(this).execute(userId, "10", receipt, signature);
            } else {
                new SocialHelper.UnlockFeatureTask(this).execute(userId, sku, receipt, signature);
            }
        }
    }
}
