/*
 * Lists the active account's saved posts and imports a post from an Instagram link left on the
 * clipboard. Each resume checks the clipboard and may start PostLinkFetchTask, whose onResult adds
 * the stored row to the list and opens the editor that matches the post type.
 */
package com.alnozo.followersinsight;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;

import unnamed.ToolbarActivity;
import unnamed.ClickableViewHolder;
import unnamed.PostLinkFetchTask;
import unnamed.SocialDatabase;

/**
 * The saved posts of the active account. A tap opens the post's editor. A post link copied in
 * Instagram is imported when the user comes back here, and its editor opens.
 */
public class RepostActivity extends ToolbarActivity implements ClickableViewHolder.OnItemClickListener, PostLinkFetchTask.ResultCallback {

    private SocialDatabase dataSource;
    private RepostItemAdapter adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repost);
        dataSource = new SocialDatabase(this);
        // Index 1 of the token, id and secret triple is the user id, which keys both the saved
        // posts and the import.
        userId = dataSource.getActiveUserAccessTokenIdAndSecret()[1];
        adapter = new RepostItemAdapter(dataSource.getPostedItems(userId), this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rvReposts);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // No clip, an empty clip or a first item without text all leave text null, so nothing is
        // fetched.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        // The check runs on every resume, including the first one after onCreate, and any text
        // that contains "instagram.com/p/" counts as a post link.
        if (text != null && text.toString().contains("instagram.com/p/")) {
            new PostLinkFetchTask(this, userId, text.toString().trim(), false, this).execute();
        }
    }

    @Override
    public void onItemClick(int position) {
        RepostBaseEditActivity.startEditActivity(this, adapter.getItem(position));
    }

    /**
     * The task stored the post (skip=false) and put the caption on the clipboard.
     */
    @Override
    public void onResult(String postType, HashMap<String, String> postData) {
        long id = Long.parseLong(postData.get("postRowId"));
        adapter.addItem(dataSource.getPostedItem(id));
        // The post types "video" and "carousel" get their own editors; any other value, for
        // example "image", opens the image editor.
        Class<?> editor = postType.equals("video") ? RepostEditVideoActivity.class
                : postType.equals("carousel") ? RepostEditCarouselActivity.class : RepostEditImageActivity.class;
        startActivity(new Intent(this, editor).putExtra("copiedPostId", id));
    }
}
