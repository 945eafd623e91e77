/*
 * Parses the media stats answer into the shared holders and today's stats history row.
 * doInBackground runs the GET and keeps the user id. onPostExecute, on the main thread, hands a
 * success answer to fillStats. fillStats builds one MediaItem per post, like and comment sums per
 * hour and per weekday, and sums per tag. It stores descending sorted copies in the media, posting
 * time and tag holders, then calls saveHistory. The dialog is dismissed and the unlock and ad step
 * runs whether or not parsing worked.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.mopub.mobileads.MoPubInterstitial;
import com.supersonicads.sdk.SSAPublisher;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the account's media stats and fills the media, posting time and tag lists the media tab
 * opens, and today's media columns of the stats history. Started from a row while the "media"
 * feature is locked, it then offers the unlock.
 */
public class MediaStatsTask extends AsyncTask<String, Void, String> {

    private static final String TAG = MediaStatsTask.class.getSimpleName();

    private Activity activity;
    private ProgressDialog progressDialog;
    private boolean refresh;
    private MoPubInterstitial interstitialAd;

    /**
     * Set in doInBackground and read by saveHistory, which AsyncTask runs later on the main
     * thread.
     */
    private String userId;

    /**
     * refresh is true when all stats were asked for (menu or start), false for a row's listType.
     * The view, the publisher and the second flag are taken as the fragment passes them; no rule
     * here reads them.
     */
    public MediaStatsTask(Activity activity, View view, SSAPublisher publisher, ProgressDialog progressDialog, boolean refresh, boolean other, MoPubInterstitial interstitialAd, String listType) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.refresh = refresh;
        this.interstitialAd = interstitialAd;
    }

    /** params holds the access token and the user id. */
    @Override
    protected String doInBackground(String... params) {
        userId = params[1];
        // TabStatsTask.get returns null when the request fails, and onPostExecute then skips
        // parsing.
        return TabStatsTask.get("https://instagramapi.service.example/mediastats?access_token=" + params[0] + "&id=" + userId);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null result skips parsing but still falls through to the dialog and unlock steps
        // below.
        if (result != null) {
            try {
                JSONObject response = new JSONObject(result);
                Log.d(TAG, response.getString("status"));
                // getString throws when status is missing, and the catch logs it; any answer but
                // success leaves every holder as it was.
                if (response.getString("status").equals("success")) {
                    fillStats(response.getJSONObject("data").getJSONArray("media"));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        // The dialog is dismissed only while the activity is not finishing and the dialog is
        // showing.
        if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The MediaFragment simple name serves as the preferences file that holds the tab's unlock
        // flag.
        TabStatsTask.offerUnlockAndAd(activity, refresh, MediaFragment.class.getSimpleName(), "media", interstitialAd);
    }

    private void fillStats(JSONArray media) throws JSONException {
        ArrayList<MediaItem> items = new ArrayList<>();
        MediaSummary[] hours = new MediaSummary[24];
        MediaSummary[] days = new MediaSummary[7];
        // getWeekdays is indexed by the Calendar day constants, so index 0 is unused; SUNDAY is 1,
        // so d 0 gives Sunday and d 6 gives Saturday.
        String[] dayNames = new DateFormatSymbols().getWeekdays();
        for (int h = 0; h < hours.length; h++) {
            hours[h] = new MediaSummary(0, 0, null, null);
            // For example, h 7 gives "07:00".
            hours[h].label = String.format(Locale.US, "%02d:00", h);
        }
        for (int d = 0; d < days.length; d++) {
            days[d] = new MediaSummary(0, 0, null, null);
            days[d].label = dayNames[Calendar.SUNDAY + d];
        }
        // Per tag: its photos, likes and comments, in the order the tags first appear.
        Map<String, int[]> tagSums = new LinkedHashMap<>();
        // Hour and weekday buckets follow the device's default time zone.
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < media.length(); i++) {
            JSONObject post = media.getJSONObject(i);
            MediaItem item = new MediaItem();
            item.imageUrl = post.getString("image_url");
            item.likeCount = post.getInt("likes_count");
            item.commentCount = post.getInt("comments_count");
            items.add(item);

            // created_time is in seconds, so it is multiplied by 1000 for milliseconds.
            calendar.setTimeInMillis(post.getLong("created_time") * 1000);
            // Each post adds to one hour bucket and one weekday bucket; DAY_OF_WEEK minus SUNDAY
            // maps Sunday 1 to 0 and Saturday 7 to 6, matching the order of days.
            for (MediaSummary time : new MediaSummary[] {hours[calendar.get(Calendar.HOUR_OF_DAY)], days[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]}) {
                time.likeCount += item.likeCount;
                time.commentCount += item.commentCount;
            }

            JSONArray tags = post.getJSONArray("tags");
            for (int t = 0; t < tags.length(); t++) {
                // A tag listed twice on one post is counted twice; sums holds photos, likes and
                // comments at 0, 1 and 2.
                if (!tagSums.containsKey(tags.getString(t))) {
                    tagSums.put(tags.getString(t), new int[3]);
                }
                int[] sums = tagSums.get(tags.getString(t));
                sums[0]++;
                sums[1] += item.likeCount;
                sums[2] += item.commentCount;
            }
        }

        // Each holder gets its own sorted copy, so items keeps the answer's order for saveHistory.
        // The subtraction sorts descending: a at 10+2=12 and b at 5+9=14 give 2, so b comes first.
        MediaByPopularityCache.getInstance().setItems(sorted(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return (b.likeCount + b.commentCount) - (a.likeCount + a.commentCount);
            }
        }));
        MediaByLikesCache.getInstance().setItems(sorted(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return b.likeCount - a.likeCount;
            }
        }));
        MediaByCommentsCache.getInstance().setItems(sorted(items, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                return b.commentCount - a.commentCount;
            }
        }));

        // Both comparators serve the hour list and the day list alike.
        Comparator<MediaSummary> byLikes = new Comparator<MediaSummary>() {
            @Override
            public int compare(MediaSummary a, MediaSummary b) {
                return b.likeCount - a.likeCount;
            }
        };
        Comparator<MediaSummary> byComments = new Comparator<MediaSummary>() {
            @Override
            public int compare(MediaSummary a, MediaSummary b) {
                return b.commentCount - a.commentCount;
            }
        };
        PostingTimesCache times = PostingTimesCache.getInstance();
        // The Arrays.asList views are copied into ArrayLists because sorted takes one. All 24
        // hours and 7 days are kept, including those with no posts.
        ArrayList<MediaSummary> hourList = new ArrayList<>(Arrays.asList(hours));
        ArrayList<MediaSummary> dayList = new ArrayList<>(Arrays.asList(days));
        // Both hour lists hold the same MediaSummary objects and differ only in order; the day
        // lists likewise.
        times.setItems("PostingHoursMostLikes", sorted(hourList, byLikes));
        times.setItems("PostingHoursMostComments", sorted(hourList, byComments));
        times.setItems("PostingDaysMostLikes", sorted(dayList, byLikes));
        times.setItems("PostingDaysMostComments", sorted(dayList, byComments));

        ArrayList<TagItem> tagItems = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : tagSums.entrySet()) {
            TagItem tag = new TagItem();
            tag.label = entry.getKey();
            tag.photoCount = entry.getValue()[0];
            // Each entry was counted at least once, so photoCount is never 0. For example, 2
            // photos with 30 likes give 15.0.
            tag.avgLikes = (double) entry.getValue()[1] / tag.photoCount;
            tag.avgComments = (double) entry.getValue()[2] / tag.photoCount;
            tagItems.add(tag);
        }
        TagsByLikesCache.getInstance().setItems(sorted(tagItems, new Comparator<TagItem>() {
            @Override
            public int compare(TagItem a, TagItem b) {
                // Arguments are swapped for the highest average first.
                return Double.compare(b.avgLikes, a.avgLikes);
            }
        }));
        TagsByCommentsCache.getInstance().setItems(sorted(tagItems, new Comparator<TagItem>() {
            @Override
            public int compare(TagItem a, TagItem b) {
                return Double.compare(b.avgComments, a.avgComments);
            }
        }));

        // Runs only after a success answer, after every holder is filled.
        saveHistory(items);
    }

    /** A sorted copy; equal items keep the order the data gave. */
    private static <T> ArrayList<T> sorted(ArrayList<T> list, Comparator<T> order) {
        ArrayList<T> copy = new ArrayList<>(list);
        Collections.sort(copy, order);
        return copy;
    }

    /** Writes today's media count, likes and comments (per post and total) to the history row of today. */
    private void saveHistory(ArrayList<MediaItem> items) {
        double likes = 0;
        double comments = 0;
        for (MediaItem item : items) {
            likes += item.likeCount;
            comments += item.commentCount;
        }
        int count = items.size();
        // With no posts both averages are 0 rather than the NaN of 0/0. For example, 3 posts with
        // 45 likes give 15.0.
        double likesPerPost = count == 0 ? 0 : likes / count;
        double commentsPerPost = count == 0 ? 0 : comments / count;

        // The row is keyed by the user id and the day in yyyy-MM-dd form in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SocialDatabase database = new SocialDatabase(activity);
        // A second run on the same day updates the existing row instead of inserting another.
        if (database.getMediaStatsValues(userId, today) == null) {
            database.insertMediaStatsHistory(userId, count, commentsPerPost, comments, likesPerPost, likes, today);
        } else {
            database.updateMediaStatsHistory(userId, count, commentsPerPost, comments, likesPerPost, likes, today);
        }
    }
}
