/*
 * Runs OverviewActivity under Robolectric against fixed answers for Instagram accounts 1001 and
 * 1002 and Twitter account 2001, checking the header, the follower cards, error dialogs, the
 * remove-ads menu, the feedback dialog and follower notifications. Each test stores an account and
 * the chosen network, then start() builds the activity and drains the queued work; building it
 * again later repeats the fetch, so a test can change the stored followers between two starts and
 * see the difference reported. Small helpers read card cells through the cards' nested layout,
 * build Follower lists from ids and look for a showing progress dialog. After each test the
 * billing paid flag and the database are reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestDb.drain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnozo.followersinsight.NotifyLoginActivity;
import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.PeopleListActivity;
import com.alnozo.followersinsight.R;
import com.android.vending.billing.BillingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The overview screen against the backend stand-in's data (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SocialDatabase db = new SocialDatabase(app);

    @After
    public void reset() throws Exception {
        // The billing paid flag is static, so a test that sets it would otherwise leak it into
        // later tests.
        BillingService.setPaid(false);
        TestDb.reset();
    }

    /**
     * Stores the account and records the network under "platform", which tells the activity which
     * network to fetch for.
     */
    private void signIn(String json, String network) {
        db.insertAccount(json, network);
        app.getSharedPreferences("social_network", 0).edit().putString("platform", network).apply();
    }

    private void instagram(String id, String token) {
        signIn("{\"data\":{\"access_token\":\"" + token + "\",\"user\":{\"id\":\"" + id + "\",\"username\":\"u" + id
                + "\",\"profile_picture\":\"\"}}}", "instagram");
    }

    private void twitter() {
        signIn("{\"token\":\"tw-token-2001\",\"secret\":\"tw-secret-2001\",\"user_id\":2001,\"name\":\"Tom Tweets\","
                + "\"username\":\"tom_tweets\"}", "twitter");
    }

    private static OverviewActivity start() throws InterruptedException {
        OverviewActivity activity = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        drain();
        return activity;
    }

    private static String text(OverviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of column textId in row i of card cardId. */
    private static String cell(OverviewActivity activity, int cardId, int i, int textId) {
        ViewGroup card = (ViewGroup) activity.findViewById(cardId);
        ViewGroup rows = (ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0);
        return ((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString();
    }

    /**
     * Builds Followers whose other fields are derived from the id, with an empty map for the last
     * argument.
     */
    private static ArrayList<Follower> people(String... ids) {
        ArrayList<Follower> list = new ArrayList<>();
        for (String id : ids) list.add(new Follower(id, "Name " + id, "user" + id, "", new HashMap<String, String>()));
        return list;
    }

    private static boolean removeAdsShown(OverviewActivity activity) {
        // A fresh menu is created and then prepared so the item's visibility reflects the
        // activity's current state.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_remove_ads).isVisible();
    }

    private static boolean loading() {
        // True while any shown ProgressDialog is still showing, i.e. a load is still in progress.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        return false;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void instagramOverviewFillsHeaderOffersCoinsOnceAndWritesHistory() throws Exception {
        instagram("1001", "ig-token-1001");
        // With offer_coins set, the first load shows the 25-coins dialog and clears the flag, so
        // the offer appears once.
        app.getSharedPreferences("starting_coins_check", 0).edit().putBoolean("offer_coins", true).apply();

        OverviewActivity activity = start();
        assertEquals("Mira Lens", text(activity, R.id.user_name));
        assertEquals("18", text(activity, R.id.followers_count));
        assertEquals("13", text(activity, R.id.follows_count));
        assertEquals("7", text(activity, R.id.post_count));
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("25 coins"));
        assertFalse(app.getSharedPreferences("starting_coins_check", 0).getBoolean("offer_coins", true));
        // The history row is looked up under today's date in the default zone.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertNotNull(db.getPeopleStatsCounts("1001", today));
    }

    @Test
    public void twitterOverviewCountsGainedLostAndBlockers() throws Exception {
        twitter();
        start();
        // The first start stores the account's current 12 followers and 7 follows.
        assertEquals(12, db.getFollowers("2001").size());
        assertEquals(7, db.getFollows("2001").size());

        // As if since then follower 32 had come and follower 36, who blocks the account, had gone.
        db.updateFollowers("2001", people("36"), people("32"));

        OverviewActivity activity = start();
        int card = R.id.card_three_columns_id;
        // Rows 0, 1 and 2 of the three-column card show one gained follower, one lost follower and
        // one blocker.
        assertEquals("1", cell(activity, card, 0, R.id.count));
        assertEquals("1", cell(activity, card, 1, R.id.count));
        assertEquals("1", cell(activity, card, 2, R.id.count));
        assertEquals("1", cell(activity, card, 2, R.id.value));
        // not following back, mutual, not followed back
        assertEquals("3", cell(activity, R.id.card_two_columns_id, 0, R.id.value));
        // 4 mutual plus 3 not following back make the 7 follows, and 4 mutual plus 8 not followed
        // back make the 12 followers.
        assertEquals("4", cell(activity, R.id.card_two_columns_id, 1, R.id.value));
        assertEquals("8", cell(activity, R.id.card_two_columns_id, 2, R.id.value));
        assertEquals("36", db.getFollowersLost("2001").get(0).id);
        assertEquals("36", db.getBlockers("2001").get(0).id);
        // After the fetch, the stored followers match the fetched 12 again.
        assertEquals(12, db.getFollowers("2001").size());

        ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(card)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        // Row 2 of the three-column card is the blockers row; it opens the people list with
        // listType "Blockers" and the account id.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Blockers", list.getStringExtra("listType"));
        assertEquals("2001", list.getStringExtra("userId"));
    }

    @Test
    public void errorAnswersAskForANewLogin() throws Exception {
        instagram("1002", "ig-token-1002");
        OverviewActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Account 1002's answer is an error that asks for a new login; the dialog's positive
        // button opens NotifyLoginActivity.
        assertEquals(app.getString(R.string.error_needs_login), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        db.deactivateActiveUser();
        instagram("1001", "not-a-token");
        start();
        // A token that the backend rejects leads to the same dialog, and no loading dialog is left
        // showing.
        assertEquals(app.getString(R.string.error_needs_login), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(loading());

        // The backend has no rate limit to hit: its answer is given to the task as the network would.
        new OverviewFetchTask(activity, null, null, null, null, null).handleResponse("{\"status\":\"error\",\"data\":\"OAuthRateLimitException\"}");
        // A rate-limit error gives an apology message instead of the login prompt.
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("We apologize"));
        // Nor can it fail to answer: a failed request gives the task null.
        new OverviewFetchTask(activity, null, null, null, ProgressDialog.show(activity, "", ""), null).handleResponse(null);
        // A null answer gives a connection-error toast and dismisses the progress dialog that was
        // handed to the task.
        assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    @Test
    public void removeAdsAsksBillingAndKeepsAdsUnlessTheBackendConfirms() throws Exception {
        instagram("1001", "ig-token-1001");
        OverviewActivity activity = start();
        assertTrue(removeAdsShown(activity));

        // Clicked once unpaid and once with billing reporting paid; in neither case is remove_ads
        // unlocked, and the menu item stays visible.
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        drain();
        BillingService.setPaid(true);
        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        drain();
        assertFalse(app.getSharedPreferences("remove_ads", 0).getBoolean("isUnlocked", false));
        assertTrue(removeAdsShown(activity));
    }

    @Test
    public void feedbackDialogSendsTheText() throws Exception {
        instagram("1001", "ig-token-1001");
        app.getSharedPreferences("feedback_request", 0).edit().putBoolean("request", true).apply();
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).create();
        // Only create() has run so far, which is enough for the feedback dialog to show when the
        // request flag is set.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Love the charts");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity is resumed and drained only after the text has been submitted, so the load
        // sends it.
        controller.start().resume();
        drain();

        // The backend asks for no more feedback once it has the account's.
        start();
        assertFalse(app.getSharedPreferences("feedback_request", 0).getBoolean("request", true));
    }

    @Test
    public void followerCheckNotifiesGainedFollowers() throws Exception {
        instagram("1001", "ig-token-1001");
        start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification exists under id 2 after the first load.
        assertNull(shadowOf(manager).getNotification(2));
        assertEquals(18, db.getFollowers("1001").size());
        // After this change to the stored followers, the next load reports two gained followers
        // under notification id 2, and its content intent opens OverviewActivity.
        db.updateFollowers("1001", new ArrayList<Follower>(), people("27", "28"));
        start();

        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals(app.getString(R.string.follower_gained), notification.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString().startsWith("2 followers gained"));
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OverviewActivity.class.getName(), opened.getComponent().getClassName());
        // The stored followers are back to the fetched 18 after that load.
        assertEquals(18, db.getFollowers("1001").size());

        // A stored follower who left is reported once and no longer kept.
        db.insertFollowers("1001", people("99"));
        start();
        // The same id 2 now carries the follower-lost title, and the stored count stays at 18, so
        // follower 99 is no longer kept.
        assertEquals(app.getString(R.string.follower_lost), shadowOf(manager).getNotification(2).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals(18, db.getFollowers("1001").size());
    }
}
