/*
 * Drives InsightsActivity's media tab under Robolectric in UTC and checks the card rows, the
 * refresh, the lists each row opens and the stored media history against the fixed data of two
 * accounts, 1001 with seven posts and 1002 with none. Each test signs an account in, then start()
 * builds the activity and mediaTab() switches to the tab and returns its fragment. The row helpers
 * dig rows out of a card's nested layout and flatten their texts into "/"- and ","-joined strings,
 * so one assertEquals checks a whole list. The singleton caches, the default time zone and the
 * database are shared across tests and are reset before or after each one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnozo.followersinsight.InsightsActivity;
import com.alnozo.followersinsight.MediaListActivity;
import com.alnozo.followersinsight.MediaTimesListActivity;
import com.alnozo.followersinsight.R;
import com.alnozo.followersinsight.TagsListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The media tab of InsightsActivity with the backend stand-in's media (stubs/backend/data.json), in UTC. */
@RunWith(RobolectricTestRunner.class)
public class MediaTabTest {

    private final android.content.Context app = RuntimeEnvironment.getApplication();
    private final SocialDatabase db = new SocialDatabase(app);
    /**
     * Captured when JUnit builds the test instance, which happens before clearCaches() switches to
     * UTC, so reset() can put the real zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void clearCaches() {
        // UTC pins the hour and weekday buckets the times lists assert, such as 08:00 and
        // Saturday, and the date written by the refresh.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // These caches are singletons that outlive a test; clearing them lets the first test
        // assert an empty popularity cache before its refresh.
        MediaByPopularityCache.getInstance().setItems(null);
        MediaByLikesCache.getInstance().setItems(null);
        MediaByCommentsCache.getInstance().setItems(null);
        TagsByLikesCache.getInstance().setItems(null);
        TagsByCommentsCache.getInstance().setItems(null);
        MenuBadgeState.getInstance().attachMenu(null, null);
    }

    @After
    public void reset() throws Exception {
        TimeZone.setDefault(zone);
        TestDb.reset();
    }

    /**
     * Stores an account in the shape of an Instagram login answer, with username "u" plus the id
     * and an empty picture, and sets the tab's unlock flag, which is kept as the string "true" or
     * "false".
     */
    private void signIn(String id, String token, boolean unlocked) {
        db.insertAccount("{\"data\":{\"access_token\":\"" + token + "\",\"user\":{\"id\":\"" + id + "\",\"username\":\"u" + id
                + "\",\"profile_picture\":\"\"}}}", "instagram");
        app.getSharedPreferences("MediaFragment", 0).edit().putString("isUnlocked", String.valueOf(unlocked)).apply();
    }

    /** InsightsActivity showing its media tab, and the tab's fragment. */
    private static MediaFragment mediaTab(InsightsActivity activity) throws InterruptedException {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(2).performClick();
        // Drains after the click on the third child of the tab strip, as start() does after
        // building the activity, before the fragment manager is searched for the tab's
        // MediaFragment.
        TestDb.drain();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaFragment) return (MediaFragment) fragment;
        }
        throw new AssertionError("no media tab");
    }

    private static InsightsActivity start() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its first load is queued
        // before the drain.
        InsightsActivity activity = Robolectric.buildActivity(InsightsActivity.class).setup().get();
        TestDb.drain();
        return activity;
    }

    private static ViewGroup rows(Activity activity, int cardId) {
        // The rows sit two levels inside the card view, in the first child of its first child;
        // every card helper relies on that nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(cardId)).getChildAt(0)).getChildAt(0);
    }

    /** The texts of views textIds in row, joined by "/". */
    private static String fields(View row, int... textIds) {
        StringBuilder texts = new StringBuilder();
        for (int id : textIds) {
            // The separator goes only between texts, so the ids (text_likes, text_comments) on a
            // row give "6/3".
            texts.append(texts.length() == 0 ? "" : "/").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The fields of each row of list, joined by ",". */
    private static String texts(ViewGroup list, int... textIds) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(i == 0 ? "" : ",").append(fields(list.getChildAt(i), textIds));
        }
        return texts.toString();
    }

    /** Taps row i of the card and opens the screen it starts. */
    private static Activity open(InsightsActivity activity, int cardId, int i, Class<? extends Activity> screen, String listType) {
        rows(activity, cardId).getChildAt(i).performClick();
        // The click must have started exactly the expected screen with the expected listType
        // extra; that intent is then used to build the screen, and the main looper is idled so its
        // posted work runs.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(listType, intent.getStringExtra("listType"));
        Activity list = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String media(InsightsActivity activity, int i, String listType) {
        RecyclerView list = (RecyclerView) open(activity, R.id.card_media, i, MediaListActivity.class, listType).findViewById(R.id.card_recycler_view);
        StringBuilder texts = new StringBuilder();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            // A holder is created and bound for every adapter position, so the text comes from the
            // adapter's data rather than from whichever rows the view has laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, row);
            texts.append(row == 0 ? "" : ",").append(fields(holder.itemView, R.id.text_likes, R.id.text_comments));
        }
        return texts.toString();
    }

    /** The first rows of the posting times list the row opens. */
    private static String times(InsightsActivity activity, int cardId, int i, String listType, int rows) {
        ListView list = (ListView) open(activity, cardId, i, MediaTimesListActivity.class, listType).findViewById(R.id.times_list);
        // The hours card opens a list of 24 rows, one per hour, and the days card a list of 7, one
        // per weekday.
        assertEquals(cardId == R.id.card_hours ? 24 : 7, list.getAdapter().getCount());
        StringBuilder texts = new StringBuilder();
        for (int row = 0; row < rows; row++) {
            // Each row carries a label in text1 and a count in text2, giving entries such as
            // "08:00/6 likes".
            texts.append(row == 0 ? "" : ",").append(fields(list.getAdapter().getView(row, null, list), android.R.id.text1, android.R.id.text2));
        }
        return texts.toString();
    }

    private static ListView tags(InsightsActivity activity, int i, String listType) {
        return (ListView) open(activity, R.id.card_tags, i, TagsListActivity.class, listType).findViewById(R.id.tagResultListView);
    }

    private static String tagRow(ListView list, int i) {
        // Six columns: tag, photo count, average likes, total likes, average comments, total
        // comments; for example "#coast/2/5.5 Avg/11/2 Avg/4" has 11 / 2 = 5.5 and 4 / 2 = 2.
        return fields(list.getAdapter().getView(i, null, list), R.id.fragmentTagTextView, R.id.totalPhotosTextView,
                R.id.avgLikesTextView, R.id.totalLikesTextView, R.id.avgCommentsTextView, R.id.totalCommentsTextView);
    }

    private static int purchases(String sku) {
        int count = 0;
        // Counts the activity's log lines that mention "purchase of" the sku, which is how the
        // tests see that a purchase was started.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InsightsActivity")) {
            count += item.msg.contains("purchase of " + sku) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void cardsRefreshFillsTheListsAndALockedRowOffersTheUnlock() throws Exception {
        signIn("1001", "ig-token-1001", false);
        InsightsActivity activity = start();
        MediaFragment tab = mediaTab(activity);
        assertEquals("Most Popular Media,Most Liked Media,Most Commented Media", texts(rows(activity, R.id.card_media), R.id.name));
        assertEquals("Posting Hours With Most Likes,Posting Hours With Most Comments", texts(rows(activity, R.id.card_hours), R.id.name));
        assertEquals("Posting Days With Most Likes,Posting Days With Most Comments", texts(rows(activity, R.id.card_days), R.id.name));
        assertEquals("Most Liked Tags,Most Commented Tags", texts(rows(activity, R.id.card_tags), R.id.name));
        // Nothing is cached before the first refresh.
        assertNull(MediaByPopularityCache.getInstance().getItems());

        tab.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        // The refresh shows a progress dialog that stays up until the queued work has been
        // drained.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestDb.drain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, MediaByPopularityCache.getInstance().getItems().size());
        assertEquals("https://media.photos.example/mira/m1.jpg", MediaByPopularityCache.getInstance().getItems().get(0).imageUrl);
        assertEquals(4, TagsByLikesCache.getInstance().getItems().size());
        assertEquals(0, purchases("media"));

        // With the account locked, tapping a tags row starts no list screen; it logs one purchase
        // of "media" instead, and the unlock flag stays "false".
        rows(activity, R.id.card_tags).getChildAt(0).performClick();
        TestDb.drain();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, purchases("media"));
        assertEquals("false", app.getSharedPreferences("MediaFragment", 0).getString("isUnlocked", ""));
    }

    @Test
    public void unlockedRowsOpenTheListsInTheDataOrder() throws Exception {
        signIn("1001", "ig-token-1001", true);
        InsightsActivity activity = start();
        mediaTab(activity);

        // Each entry is likes/comments of one post; the popular and liked lists differ only in the
        // order of the two 2-like posts, and the commented list sorts by comments 3, 2, 1, 1, 1,
        // 0, 0.
        assertEquals("6/3,6/1,5/1,5/1,2/2,2/0,1/0", media(activity, 0, "MostPopularMedia"));
        assertEquals("6/3,6/1,5/1,5/1,2/0,2/2,1/0", media(activity, 1, "MostLikedMedia"));
        assertEquals("6/3,2/2,5/1,6/1,5/1,2/0,1/0", media(activity, 2, "MostCommentedMedia"));

        // The hour likes 6+6+5+5+2+2+1 add up to 27, the same total as the days list's 13+7+7;
        // 00:00 is the first hour with no posts, and counts of one use the singular, as in "1
        // like".
        assertEquals("08:00/6 likes,20:00/6 likes,19:00/5 likes,21:00/5 likes,07:00/2 likes,12:00/2 likes,13:00/1 like,00:00/0 likes",
                times(activity, R.id.card_hours, 0, "PostingHoursMostLikes", 8));
        assertEquals("08:00/3 comments,07:00/2 comments,19:00/1 comment,20:00/1 comment,21:00/1 comment,00:00/0 comments",
                times(activity, R.id.card_hours, 1, "PostingHoursMostComments", 6));
        assertEquals("Saturday/13 likes,Monday/7 likes,Wednesday/7 likes,Sunday/0 likes",
                times(activity, R.id.card_days, 0, "PostingDaysMostLikes", 4));
        assertEquals("Saturday/4 comments,Wednesday/3 comments,Monday/1 comment,Sunday/0 comments",
                times(activity, R.id.card_days, 1, "PostingDaysMostComments", 4));

        ListView liked = tags(activity, 0, "MostLikedTags");
        assertEquals(4, liked.getAdapter().getCount());
        assertEquals("#coast/2/5.5 Avg/11/2 Avg/4", tagRow(liked, 0));
        assertEquals("#night/2/5.5 Avg/11/1 Avg/2", tagRow(liked, 1));
        assertEquals("#sunrise/2/4 Avg/8/2.5 Avg/5", tagRow(liked, 2));
        ListView commented = tags(activity, 1, "MostCommentedTags");
        // #sunrise leads by comments with 5, while #city comes fourth with 1 comment on 2 photos,
        // an average of 0.5.
        assertEquals("#sunrise", tagRow(commented, 0).split("/")[0]);
        assertEquals("#city/2/4 Avg/8/0.5 Avg/1", tagRow(commented, 3));
    }

    @Test
    public void anAccountWithNoMediaShowsTheEmptyTexts() throws Exception {
        signIn("1002", "ig-token-1002", true);
        InsightsActivity activity = start();
        mediaTab(activity);

        // Account 1002 has no media, so the list shows the hint text and no rows, and the tags
        // list shows its empty-results text.
        Activity list = open(activity, R.id.card_media, 0, MediaListActivity.class, "MostPopularMedia");
        assertEquals(app.getString(R.string.buy_or_post_hint), ((TextView) list.findViewById(R.id.message)).getText().toString());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.card_recycler_view)).getChildCount());
        list = open(activity, R.id.card_tags, 1, TagsListActivity.class, "MostCommentedTags");
        assertEquals(app.getString(R.string.empty_searchresults), ((TextView) list.findViewById(R.id.emptyTagListTextView)).getText().toString());
    }

    @Test
    public void refreshWritesTodaysMediaHistoryOnce() throws Exception {
        signIn("1001", "ig-token-1001", false);
        InsightsActivity activity = start();
        MediaFragment tab = mediaTab(activity);
        // Formatted in the default zone, which is UTC here, so it matches the date under which the
        // refresh stores its history.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int i = 0; i < 2; i++) {
            tab.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
            TestDb.drain();
            // 7 posts, 8 comments (3+1+1+1+2+0+0) and 27 likes, with averages 8/7 and 27/7; the
            // second pass must leave the same row, not add to it.
            assertArrayEquals(new float[] {7, 8 / 7f, 8, 27 / 7f, 27}, db.getMediaStatsValues("1001", today), 0.0001f);
        }
        // After two refreshes the summed media count is still 7, not 14.
        assertEquals(7, db.getMediaTotalSum("1001"));
    }
}
