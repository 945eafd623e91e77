package com.alnozo.followersinsight;

import android.os.Bundle;

import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import unnamed.ToolbarActivity;
import unnamed.SpotlightFragment;
import unnamed.TapjoyListener;

/**
 * Hosts SpotlightFragment under the toolbar and shows the fragment's Tapjoy offerwall when its reward chooser offers it.
 */
public class SpotlightActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotlight);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // SpotlightFragment's offerwall (TapjoyListener.placements[0]) gets its content once Tapjoy has connected.
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", new Hashtable<String, Object>(), new TapjoyListener());

        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.spotlight_container, new SpotlightFragment()).commit();
    }

    /** Shows the fragment's offerwall, where the user earns coins, once its content has arrived. */
    public void showRewardOffer() {
        if (TapjoyListener.placements[0].isContentReady())
            TapjoyListener.placements[0].showContent();
    }
}
