package com.alnozo.followersinsight;

import android.os.Bundle;

import unnamed.ToolbarActivity;
import unnamed.TagListFragment;

/**
 * Hosts TagListFragment, which reads the "listType" extra (MostLikedTags or MostCommentedTags)
 * from this activity's intent.
 */
public class TagsListActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_list);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.media_list_container, new TagListFragment()).commit();
        }
    }
}
