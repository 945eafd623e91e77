package com.alnozo.followersinsight;

import android.os.Bundle;

import unnamed.ToolbarActivity;
import unnamed.PeopleListFragment;

/**
 * Hosts PeopleListFragment, which reads the extras "listType" and "userId" and titles the toolbar.
 */
public class PeopleListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);
    }

    /** The fragment titles the toolbar, so it comes after onPostCreate has put the window title there. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.people_list_container, new PeopleListFragment()).commit();
    }
}
