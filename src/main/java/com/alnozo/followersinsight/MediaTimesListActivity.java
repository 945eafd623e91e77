/*
 * Lists the cached posting hours or days for one listType, and each row shows its label with a
 * likes or comments count.
 */
package com.alnozo.followersinsight;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.MediaSummary;
import unnamed.PostingTimesCache;

/**
 * One list of the posting hours or days with their likes or comments, as MediaStatsTask sorted
 * them for the "listType" extra (PostingHoursMostLikes, PostingHoursMostComments,
 * PostingDaysMostLikes or PostingDaysMostComments).
 */
public class MediaTimesListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_times_list);

        String listType = getIntent().getStringExtra("listType");
        // The suffix of the extra picks the metric and its prefix picks the unit.
        // "PostingDaysMostComments" ends in "Comments", so likes is false, and it does not start
        // with "PostingHours", so the days-most-comments title is used.
        final boolean likes = listType.endsWith("Likes");
        if (listType.startsWith("PostingHours")) {
            getSupportActionBar().setTitle(likes ? R.string.posting_hours_most_likes : R.string.posting_hours_most_comments);
        } else {
            getSupportActionBar().setTitle(likes ? R.string.posting_days_most_likes : R.string.posting_days_most_comments);
        }

        ListView list = (ListView) findViewById(R.id.times_list);
        // The items come from PostingTimesCache under the same listType key that chose the title.
        list.setAdapter(new ArrayAdapter<MediaSummary>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                PostingTimesCache.getInstance().getItems(listType)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 with the
                // item's toString; text1 is then overwritten with the label.
                View row = super.getView(position, convertView, parent);
                MediaSummary time = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(time.label);
                // count is used twice below, once to pick the plural form and once as the format
                // argument.
                int count = likes ? time.likeCount : time.commentCount;
                ((TextView) row.findViewById(android.R.id.text2)).setText(getResources().getQuantityString(likes ? R.plurals.times_likes : R.plurals.times_comments, count, count));
                return row;
            }
        });
    }
}
