/*
 * Exercises SpotlightActivity: its RecyclerView of promoted profiles, opening those profiles, and
 * the coins menu. That menu spends five coins to put the signed-in profile on top or, with fewer
 * coins, leads to ways of earning more. Before each test, the friend-id set is seeded with "12"
 * and ProfileCache is emptied. After each test, TestDb is drained and reset. The static helpers
 * sign in by inserting a login response into SocialDatabase, start the screen and wait for its
 * background work, find a profile's list position and bind its row, and read the coin count from
 * the toolbar menu. await and confirm come from PeopleListActivityTest.
 */
package com.alnozo.followersinsight;

import static com.alnozo.followersinsight.PeopleListActivityTest.await;
import static com.alnozo.followersinsight.PeopleListActivityTest.confirm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.*;

/** The spotlight of promoted profiles, from the backend stand-in, and spending coins to join it. */
@RunWith(RobolectricTestRunner.class)
public class SpotlightActivityTest {

    @Before
    public void caches() {
        // Id "12" being in the friend set is what gives that row the fa_user_times icon at 300,
        // while "18", not in the set, gets fa_user_plus.
        FriendStore.getInstance().setFriendIds(new HashSet<>(Arrays.asList("12")));
        ProfileCache.getInstance().getProfiles().clear();
        ProfileCache.getInstance().setCurrentProfile(null);
    }

    @After
    public void reset() throws Exception {
        TestDb.drain();
        TestDb.reset();
    }

    /** Signs in a backend account (stubs/backend/data.json). */
    static void signIn(String id, String username) {
        // Builds a login response with the token "ig-token-" plus the id and a picture URL built
        // from the username, then stores it as the active Instagram account.
        new SocialDatabase(RuntimeEnvironment.getApplication()).insertAccount("{\"data\":{\"access_token\":\"ig-token-" + id + "\",\"user\":{\"id\":\""
                + id + "\",\"username\":\"" + username + "\",\"profile_picture\":\"https://pics.photos.example/" + username + ".jpg\"}}}", "instagram");
    }

    /** Starts the screen and waits for the spotlight list. */
    static SpotlightActivity start(Intent intent) throws Exception {
        // setup() runs create, start and resume. drain() then waits for the list load, after which
        // the loading dialog must be closed.
        SpotlightActivity a = Robolectric.buildActivity(SpotlightActivity.class, intent).setup().get();
        TestDb.drain();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        return a;
    }

    static int position(String id) {
        // A linear search over the cached profiles. It returns -1 when the id is absent, which
        // would make row() fail.
        for (int i = 0; i < ProfileCache.getInstance().getProfiles().size(); i++)
            if (ProfileCache.getInstance().getProfiles().get(i).id.equals(id)) return i;
        return -1;
    }

    static View row(SpotlightActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.carddemo_recyclerview);
        // Scrolling and idling make the RecyclerView bind that position.
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String coinsTitle(SpotlightActivity a) {
        // The menu_profile item's title carries the coin count, for example "5 coins".
        return a.getToolbar().getMenu().findItem(R.id.menu_profile).getTitle().toString();
    }

    static AlertDialog menu(SpotlightActivity a, int item) {
        // performIdentifierAction runs the item's handler as a tap would, then the dialog that
        // handler showed is returned.
        a.getToolbar().getMenu().performIdentifierAction(item, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void listShowsEachProfileWithPicturesAndFollowIconAndOpensIt() throws Exception {
        signIn("1001", "mira.lens");
        // The screen is opened from the overview's menu so the test uses the intent the app itself
        // sends.
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        shadowOf(overview).clickMenuItem(R.id.action_spotlight);
        SpotlightActivity a = start(shadowOf(overview).getNextStartedActivity());
        // Each entry is {id, username, expected follow icon name}.
        String[][] people = {{"12", "ben.okafor", "fa_user_times"}, {"18", "hugo.lam", "fa_user_plus"}};
        for (String[] p : people) {
            View row = row(a, position(p[0]));
            assertEquals(p[1], ((TextView) row.findViewById(R.id.user_name)).getText().toString());
            // The follow button's text is the single Font Awesome glyph of that icon.
            assertEquals(String.valueOf(FontAwesomeIcons.valueOf(p[2]).character()),
                    ((Button) row.findViewById(R.id.follow_button)).getText().toString());
            for (int id : new int[] {R.id.user_avatar, R.id.user_media_thumbnail_0, R.id.user_media_thumbnail_1,
                    R.id.user_media_thumbnail_2, R.id.user_media_thumbnail_3})
                await(() -> ((ImageView) row.findViewById(id)).getDrawable() != null);
        }
        row(a, position("18")).findViewById(R.id.user_profile_layout_container).performClick();
        // Tapping the profile area or the follow button opens that user's Instagram deep link.
        assertEquals("http://instagram.com/_u/hugo.lam", shadowOf(a).getNextStartedActivity().getDataString());
        row(a, position("12")).findViewById(R.id.follow_button).performClick();
        assertEquals("http://instagram.com/_u/ben.okafor", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRefusedTokenStillClosesTheLoadingDialog() throws Exception {
        // The token "expired" is refused by the backend.
        new SocialDatabase(RuntimeEnvironment.getApplication()).insertAccount(
                "{\"data\":{\"access_token\":\"expired\",\"user\":{\"id\":\"1001\",\"username\":\"mira.lens\",\"profile_picture\":\"\"}}}", "instagram");
        // The check is the assertion inside start(): the loading dialog has closed even though the
        // request failed.
        start(new Intent(RuntimeEnvironment.getApplication(), SpotlightActivity.class));
    }

    @Test
    public void fiveCoinsPutTheProfileOnTopAndUploadIt() throws Exception {
        // Its own account (5 coins), so the coins spent here leave the others' counts alone.
        signIn("1003", "nora.frame");
        // The coin count for 1003 is fetched before the screen starts, so its title reads "5
        // coins".
        new SocialHelper.FetchCoinsTask().execute("1003");
        SpotlightActivity a = start(null);
        assertEquals("5 coins", coinsTitle(a));
        // With five coins the earnings item shows you_have_earned_msg. Confirming spends them, so
        // the count goes 5 → 0 and profile 1003 is inserted at index 0.
        AlertDialog d = menu(a, R.id.action_earnings);
        assertEquals(a.getString(R.string.you_have_earned_msg), shadowOf(d).getMessage().toString());
        confirm();
        assertEquals("1003", ProfileCache.getInstance().getProfiles().get(0).id);
        assertEquals("nora.frame", ((TextView) row(a, 0).findViewById(R.id.user_name)).getText().toString());
        assertEquals("0 coins", coinsTitle(a));

        // A fresh load, queued behind the upload, lists the profile first with its own media.
        ProfileCache.getInstance().getProfiles().clear();
        start(null);
        Follower top = ProfileCache.getInstance().getProfiles().get(0);
        assertEquals(Arrays.asList("1003", "nora.frame", "https://media.photos.example/nora/n1.jpg"),
                Arrays.asList(top.id, top.username, top.extras.get("media_0_url")));
    }

    @Test
    public void fewerCoinsSayHowManyAndLeadToTheRewards() throws Exception {
        signIn("1001", "mira.lens");
        RuntimeEnvironment.getApplication().getSharedPreferences("vip_check", 0).edit().putBoolean("is_vip", true).commit();
        SpotlightActivity a = start(null);
        String[] have = {"You have no coins.", "You have 1 coin.", "You have 3 coins."};
        for (int coins = 0; coins < 3; coins++) {
            // The counts tried are 0, 1 and 3, matching the zero, singular and plural wordings in
            // have[]. The third round uses 3 rather than 2.
            MenuBadgeState.getInstance().setCount(coins == 2 ? 3 : coins);
            AlertDialog d = menu(a, R.id.action_earnings);
            assertEquals(have[coins] + " " + a.getString(R.string.need_more_than), shadowOf(d).getMessage().toString());
        }
        // The chooser has four items. Items 0-2 open nothing, and the earnings dialog is reopened
        // for the next round. Item 3 is the rating, which leads to the earn_5_more_coins dialog
        // checked after the loop.
        for (int item = 0; item < 4; item++) {
            confirm();
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            assertArrayEquals(a.getResources().getStringArray(R.array.earn_coins_old), shadowOf(chooser).getItems());
            shadowOf(chooser).clickOnItem(item);
            confirm();
            if (item < 3) {
                // The offerwall has no content and the videos no fill here: nothing opens.
                assertNull(shadowOf(a).getNextStartedActivity());
                menu(a, R.id.action_earnings);
            }
        }
        assertEquals(a.getString(R.string.earn_5_more_coins), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        SharedPreferences rate = a.getSharedPreferences("apprate_prefs", 0);
        // Confirming the rating sets both flags and opens the store page.
        assertTrue(rate.getBoolean("already_rated", false) && rate.getBoolean("after_rate_coins_check", false));
        assertEquals("market://details?id=com.alnozo.followersinsight", shadowOf(a).getNextStartedActivity().getDataString());

        // Closing the offerwall the chooser shows refreshes the coins.
        TapjoyListener.placements[0].listener.onContentDismiss(TapjoyListener.placements[0]);
        TestDb.drain();
        assertEquals("25 coins", coinsTitle(a));

        // Once rated, the chooser leaves the rating out.
        assertArrayEquals(a.getResources().getStringArray(R.array.earn_coins_new), shadowOf(menu(a, R.id.action_free_coins)).getItems());
    }
}
