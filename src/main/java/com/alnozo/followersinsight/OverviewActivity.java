package com.alnozo.followersinsight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.SocialDatabase;

public class OverviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new SocialDatabase(this).getActiveUserAccessTokenAndId()[0].equals("")) {
            startActivity(new Intent(this, NotifyLoginActivity.class));
            finish();
            return;
        }
    }

    /**
     * Called by SocialHelper.RemoveAdsTask once the backend has confirmed the purchase; there is no
     * remove-ads option on this screen yet to hide.
     */
    public void onAdsRemoved() {
    }
}
