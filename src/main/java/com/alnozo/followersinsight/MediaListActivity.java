package com.alnozo.followersinsight;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.MediaListFragment;

/**
 * Hosts MediaListFragment, which reads the "listType" extra (a MediaListFragment.ListType name)
 * from this activity's intent.
 */
public class MediaListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.media_list_container, new MediaListFragment()).commit();
        }
    }
}
