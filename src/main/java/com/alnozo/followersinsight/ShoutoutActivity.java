package com.alnozo.followersinsight;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.InsightListFragment;

/**
 * Hosts InsightListFragment, the shoutout image of the list named by the extra "listType".
 */
public class ShoutoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(android.R.id.content, new InsightListFragment()).commit();
    }
}
