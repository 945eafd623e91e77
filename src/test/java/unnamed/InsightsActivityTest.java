/*
 * Runs InsightsActivity with account 1001 inserted before each test. Setup also resets the menu
 * badge and the video-ready flag and nulls every list holder, so each tab must load its data
 * again. Tests read card rows through a fixed view nesting, the holders' lists, log lines by tag,
 * and intents to PeopleListActivity. Locks are the "isUnlocked" string in each fragment's own
 * preferences. The ad SDK listeners are called directly to credit coins, and drain() waits for
 * background tasks after each start, tab switch and click. Billing is reset to unpaid and TestDb
 * is reset after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestDb.drain;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alnozo.followersinsight.InsightsActivity;
import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.PeopleListActivity;
import com.alnozo.followersinsight.R;
import com.android.vending.billing.BillingService;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.data.AdUnitsReady;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import com.vungle.publisher.VunglePub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The insights tabs with the backend stand-in's account 1001 (stubs/backend/data.json). */
@RunWith(RobolectricTestRunner.class)
public class InsightsActivityTest {

    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Stores the same Instagram login response shape that SpotlightActivityTest.signIn builds,
        // for account 1001.
        new SocialDatabase(app).insertAccount("{\"data\":{\"access_token\":\"ig-token-1001\",\"user\":{\"id\":\"1001\","
                + "\"username\":\"mira.lens\",\"profile_picture\":\"\"}}}", "instagram");
        MenuBadgeState.getInstance().attachMenu(null, null);
        MenuBadgeState.getInstance().setCount(0);
        VideoReadyState.getInstance().setReady(false);
        // A null of the declared type, so setItems(ArrayList) is matched and each holder is
        // emptied.
        ArrayList<Follower> none = null;
        for (Object holder : new Object[]{TopSupportersHolder.getInstance(), TopLikersCache.getInstance(), TopCommentersStore.getInstance(),
                SpeechlessLikersHolder.getInstance(), BestFollowersStore.getInstance(), MostActiveFollowsCache.getInstance(), LeastActiveFollowsCache.getInstance(),
                InactiveFollowsHolder.getInstance(), PotentialSpammersCache.getInstance(), MostPopularFollowsCache.getInstance(), LeastPopularFollowsCache.getInstance(),
                MostLikedFollowsCache.getInstance(), LikedButNotFollowedCache.getInstance()}) {
            try {
                // Reflection calls setItems by name, so one loop covers every holder. A holder
                // without that method fails setup with an AssertionError.
                holder.getClass().getMethod("setItems", ArrayList.class).invoke(holder, none);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // These four stores use other setter names, so they are cleared one by one.
        HeartlessCommentersStore.getInstance().setList(none);
        GhostFollowersStore.getInstance().setList(none);
        PendingFollowersStore.getInstance().setList(none);
        SecretAdmirersStore.getInstance().setSecretAdmirers(none);
    }

    @After
    public void reset() throws Exception {
        BillingService.setPaid(false);
        TestDb.reset();
    }

    private static ActivityController<InsightsActivity> start() throws InterruptedException {
        // setup() runs create, start and resume, then drain() waits for the first tab's loads.
        ActivityController<InsightsActivity> controller = Robolectric.buildActivity(InsightsActivity.class).setup();
        drain();
        return controller;
    }

    /** Shows tab i by a tap on its title. */
    private static void tab(InsightsActivity activity, int i) throws InterruptedException {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(i).performClick();
        drain();
    }

    private static View row(InsightsActivity activity, int cardId, int i) {
        ViewGroup card = (ViewGroup) activity.findViewById(cardId);
        // A row is reached as card → child 0 → child 0 → child i. getChildAt returns null past the
        // last row.
        return ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getChildAt(i);
    }

    /** The counts of the card's rows, comma-separated. */
    private static String counts(InsightsActivity activity, int cardId) {
        StringBuilder counts = new StringBuilder();
        // Stops at the first missing row, so three rows give a value like "14,13,6".
        for (int i = 0; ; i++) {
            View row = row(activity, cardId, i);
            if (row == null) return counts.toString();
            counts.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.value)).getText());
        }
    }

    private static String usernames(List<Follower> people) {
        StringBuilder names = new StringBuilder();
        for (Follower person : people) names.append(names.length() == 0 ? "" : ",").append(person.username);
        return names.toString();
    }

    private boolean unlockAnswered(String feature) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SocialHelper")) {
            // The unlock request is seen through a SocialHelper log line that contains the feature
            // name as JSON.
            if (item.msg.contains("\"feature\":\"" + feature + "\"")) return true;
        }
        return false;
    }

    /** Opens the list the started intent names, and gives its first row's username and details. */
    private static String firstRow(InsightsActivity activity, String listType) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleListActivity.class.getName(), intent.getComponent().getClassName());
        // The list screen gets the list type and the signed-in user's id as extras.
        assertEquals(listType, intent.getStringExtra("listType"));
        assertEquals("1001", intent.getStringExtra("userId"));
        PeopleListActivity list = Robolectric.buildActivity(PeopleListActivity.class, intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list);
        // Binds row 0 straight from the adapter, without waiting for layout.
        View first = rows.getAdapter().getView(0, null, rows);
        return ((TextView) first.findViewById(R.id.name)).getText() + "|" + ((TextView) first.findViewById(R.id.details)).getText();
    }

    private static Menu menu(InsightsActivity activity) {
        Menu menu = new RoboMenu(activity);
        // Filling a RoboMenu through the panel callbacks gives the items and titles the activity
        // sets, including the coin title.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    @Test
    public void fanaticsTabFillsItsListsOffersTheUnlockAndOpensAListOnceUnlocked() throws Exception {
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        shadowOf(overview).clickMenuItem(R.id.action_insights);
        assertEquals(InsightsActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        InsightsActivity activity = start().get();
        assertEquals("14,13,6", counts(activity, R.id.supporters_card));
        assertEquals("8,1", counts(activity, R.id.silent_card));
        assertEquals("11,7,3", counts(activity, R.id.followers_card));
        assertEquals("jonas.weber,anna.berg,elin.sato", usernames(BestFollowersStore.getInstance().getItems().subList(0, 3)));
        assertEquals("kira.ito", usernames(HeartlessCommentersStore.getInstance().getList()));
        assertEquals("bella.stone,chen.wu,dora.vale", usernames(SecretAdmirersStore.getInstance().getSecretAdmirers()));

        // Locked: the row runs the task again and offers the unlock; unpaid, then paid with a receipt the backend refuses.
        TopSupportersHolder.getInstance().setItems(null);
        row(activity, R.id.supporters_card, 0).performClick();
        drain();
        assertEquals(14, TopSupportersHolder.getInstance().getItems().size());
        BillingService.setPaid(true);
        // Paid but with a receipt the backend refuses: the request is logged, isUnlocked stays
        // "false" and no list opens.
        row(activity, R.id.supporters_card, 0).performClick();
        drain();
        assertTrue(unlockAnswered("fanatics"));
        assertEquals("false", app.getSharedPreferences("InsightsFragment", 0).getString("isUnlocked", "false"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // apply() updates the in-memory preferences at once, so the next click already sees the
        // unlock.
        app.getSharedPreferences("InsightsFragment", 0).edit().putString("isUnlocked", "true").apply();
        row(activity, R.id.supporters_card, 0).performClick();
        assertEquals("ben.okafor|7 likes\n2 comments\non 7 posts", firstRow(activity, "TopSupporters"));
    }

    @Test
    public void influencersTabFillsItsListsOnRefreshAndOpensAListOnceUnlocked() throws Exception {
        InsightsActivity activity = start().get();
        tab(activity, 1);
        assertEquals("12,12,4", counts(activity, R.id.activity_card));
        assertEquals("16,16", counts(activity, R.id.pop_card));
        assertEquals("3,2", counts(activity, R.id.spam_card));
        assertEquals("5,1", counts(activity, R.id.likes_card));
        assertEquals("tara.quill", LeastActiveFollowsCache.getInstance().getItems().get(0).username);
        assertEquals("dev.patel", LeastPopularFollowsCache.getInstance().getItems().get(0).username);
        assertEquals("bella.stone", usernames(LikedButNotFollowedCache.getInstance().getItems()));
        assertEquals("zoe.hart,adam.north", usernames(PendingFollowersStore.getInstance().getList()));

        // The refresh item reloads the lists (and loads the interstitial, which has no fill).
        MostPopularFollowsCache.getInstance().setItems(null);
        shadowOf(activity).clickMenuItem(R.id.action_influencers_refresh);
        drain();
        assertEquals(16, MostPopularFollowsCache.getInstance().getItems().size());

        row(activity, R.id.spam_card, 1).performClick();
        drain();
        // The first InsightsActivity log line shows that the locked row tried a purchase and it
        // was not paid.
        assertEquals("purchase of influencers paid - false", ShadowLog.getLogsForTag("InsightsActivity").get(0).msg);
        app.getSharedPreferences("InfluencersFragment", 0).edit().putString("isUnlocked", "true").apply();
        row(activity, R.id.activity_card, 0).performClick();
        assertEquals("hugo.lam|230 posts\n0 likes\n0 comments", firstRow(activity, "MostActiveFollows"));
        row(activity, R.id.activity_card, 2).performClick();
        // Row 2 of the activity card opens the InactiveFollows list.
        assertEquals("dev.patel|Last post 2024-11-05", firstRow(activity, "InactiveFollows"));

        // A tab called visible before it is attached loads once it is resumed.
        MostPopularFollowsCache.getInstance().setItems(null);
        // The visible hint is set before the fragment is attached, and the load must still happen
        // once it resumes, bringing the holder back to 16.
        InfluencersFragment early = new InfluencersFragment();
        early.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        drain();
        assertEquals(16, MostPopularFollowsCache.getInstance().getItems().size());
    }

    @Test
    public void coinsMenuShowsTheCountAndEarnsCoinsOnlyFromConfirmedSources() throws Exception {
        app.getSharedPreferences("vip_check", 0).edit().putBoolean("is_vip", true).apply();
        ActivityController<InsightsActivity> controller = start();
        InsightsActivity activity = controller.get();
        tab(activity, 1);
        Menu menu = menu(activity);

        // The offerwall dismissed: the coins are fetched again from the backend.
        Field field = InfluencersFragment.class.getDeclaredField("tapjoyPlacement");
        field.setAccessible(true);
        TJPlacement offerwall = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof InfluencersFragment) offerwall = (TJPlacement) field.get(tab);
        }
        // Dismissing the offerwall refetches the coins, which the backend reports as 25.
        offerwall.listener.onContentDismiss(offerwall);
        drain();
        assertEquals("25 coins", menu.findItem(R.id.menu_profile).getTitle().toString());

        // Buy (unpaid) and the two rewarded videos (no fill) leave the count as it is.
        for (int choice = 0; choice < 3; choice++) {
            shadowOf(activity).clickMenuItem(R.id.action_influencers_get_more_coins);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(choice);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            drain();
        }
        assertEquals(25, MenuBadgeState.getInstance().getCount());

        // Rate the app: the store opens; the next start asks the backend, which never confirms a review.
        shadowOf(activity).clickMenuItem(R.id.action_influencers_get_more_coins);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // Choosing rate brings up two dialogs in a row, and both are confirmed before the store
        // page opens.
        for (int dialog = 0; dialog < 2; dialog++) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("market://details?id=com.alnozo.followersinsight", shadowOf(activity).getNextStartedActivity().getDataString());
        // Cycling the activity through pause and resume sends the review check. The backend
        // answers not_reviewed, so after_rate_coins_check is cleared and no coins are added.
        controller.pause().stop().start().resume();
        drain();
        assertEquals("review status - not_reviewed", ShadowLog.getLogsForTag("ReviewStatusTask").get(0).msg);
        assertFalse(app.getSharedPreferences("apprate_prefs", 0).getBoolean("after_rate_coins_check", true));
        assertEquals(25, MenuBadgeState.getInstance().getCount());
    }

    @Test
    public void adSdkListenersCreditCoinsAndTapjoyConnectRequestsTheStoredPlacement() throws Exception {
        InsightsActivity activity = start().get();
        Menu menu = menu(activity);

        // A view that is not complete credits nothing, and the completed one credits one coin.
        VunglePub.getInstance().eventListeners.get(0).onVideoView(false, 5000, 30000);
        VunglePub.getInstance().eventListeners.get(0).onVideoView(true, 30000, 30000);
        assertEquals(1, MenuBadgeState.getInstance().getCount());

        SSAFactory.getPublisherInstance(activity).rewardedVideoListener.onRVInitSuccess(new AdUnitsReady());
        // Supersonic init success marks the video ready, and a credit of 3 brings the count to 4.
        SSAFactory.getPublisherInstance(activity).rewardedVideoListener.onRVAdCredited(3);
        assertTrue(VideoReadyState.getInstance().isReady());
        assertEquals(4, MenuBadgeState.getInstance().getCount());

        // The most recently registered AdColony listener is used. A reward marked unsuccessful
        // adds nothing, and the successful 5 brings the count to 9.
        AdColonyV4VCListener adColony = AdColony.rewardListeners.get(AdColony.rewardListeners.size() - 1);
        adColony.onAdColonyV4VCReward(new AdColonyV4VCReward(false, 5));
        adColony.onAdColonyV4VCReward(new AdColonyV4VCReward(true, 5));
        assertEquals("9 coins", menu.findItem(R.id.menu_profile).getTitle().toString());

        // Clearing the log makes index 1 refer to the lines written by this connect.
        ShadowLog.clear();
        Tapjoy.connectListener.onConnectSuccess();
        // The connect requests the Offerwall placement, whose failure is the second TapjoyListener
        // log line.
        assertEquals("Tapjoy onRequestFailure - no content for placement Offerwall", ShadowLog.getLogsForTag("TapjoyListener").get(1).msg);
    }
}
