package com.alnozo.followersinsight;

import android.os.Bundle;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import unnamed.BaseActivity2;
import unnamed.SpotlightFragment;
import unnamed.TapjoyListener;

/**
 * Hosts SpotlightFragment under the toolbar and keeps the Tapjoy offerwall its reward chooser offers.
 */
public class SpotlightActivity extends BaseActivity2 {

    private TJPlacement offerwallPlacement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotlight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The offerwall's content is requested once Tapjoy has connected.
        TapjoyListener tapjoyListener = new TapjoyListener();
        offerwallPlacement = TapjoyListener.placements[0] = new TJPlacement(this, "Offerwall", tapjoyListener);
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>(), tapjoyListener);

        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.spotlight_container, new SpotlightFragment()).commit();
    }

    /** Shows the offerwall, where the user earns coins, once its content has arrived. */
    public void showRewardOffer() {
        if (offerwallPlacement.isContentReady())
            offerwallPlacement.showContent();
    }
}
