package com.alnozo.followersinsight;

import android.support.v7.app.AppCompatActivity;

public class OverviewActivity extends AppCompatActivity {

    /**
     * Called by SocialHelper.RemoveAdsTask once the backend has confirmed the purchase; there is no
     * remove-ads option on this screen yet to hide.
     */
    public void onAdsRemoved() {
    }
}
