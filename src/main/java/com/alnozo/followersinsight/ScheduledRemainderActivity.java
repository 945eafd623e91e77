/*
 * Reminder screen for one queued post: it loads the post by the "scheduledItemId" extra, shows its
 * image and caption, and on the button sends both to Instagram through a share chooser.
 */
package com.alnozo.followersinsight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import unnamed.BaseActivity;
import unnamed.ScheduledItem;
import unnamed.SocialDatabase;

/**
 * Opened from the post reminder: shows the scheduled post (picture and caption) and reposts it to
 * Instagram, which marks the queue row posted.
 */
public class ScheduledRemainderActivity extends BaseActivity {

    private SocialDatabase database;
    private ScheduledItem scheduledItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new SocialDatabase(this);
        // A missing extra gives -1, which is passed to the lookup unchanged; a null result closes
        // the screen below.
        scheduledItem = database.getScheduledItem(getIntent().getIntExtra("scheduledItemId", -1));
        // Posted already (or deleted): nothing left to show.
        if (scheduledItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_scheduled_remainder);
        Glide.with(this).load(scheduledItem.imageUrl).into((ImageView) findViewById(R.id.image));
        ((TextView) findViewById(R.id.caption)).setText(scheduledItem.caption);
        findViewById(R.id.repostButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postToInstagram();
            }
        });
    }

    private void postToInstagram() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The stored image URL is parsed as the share stream, and the read grant lets the
        // receiving app open it.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(scheduledItem.imageUrl));
        share.putExtra(Intent.EXTRA_TEXT, scheduledItem.caption);
        share.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(share, "Share to Instagram"));
        // The row is marked posted with 1 as soon as the chooser has been started, and finish then
        // closes the screen.
        database.updateScheduledItemPosted(scheduledItem.id, 1);
        finish();
    }
}
