/*
 * Exercises PeopleListActivity for the listType values its intent selects. Some lists are read
 * from SocialDatabase (gained, lost, blockers), and others from process-wide holders (fans,
 * mutuals, top likers and the rest). Each test seeds the database or a holder and starts the
 * activity through start. It reads rows by calling the adapter's getView directly, so a row can be
 * read or clicked whether or not the ListView laid it out. In these tests menu id 1 clears the
 * list after confirmation and id 2 opens the shoutout. The database is reset after every test.
 */
package com.alnozo.followersinsight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.*;

/** PeopleListActivity with its lists from the database and the holders. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListActivityTest {

    /** The backend's first account (stubs/backend/data.json), signed in. */
    static final String ME = "1001";
    private SocialDatabase db;

    @Before
    public void account() {
        db = new SocialDatabase(RuntimeEnvironment.getApplication());
        // Stores an Instagram sign-in response for user 1001 so the signed-in account matches ME.
        // The follower and friend id sets are emptied because these holders are process-wide and
        // would otherwise carry over between tests.
        db.insertAccount("{\"data\":{\"access_token\":\"ig-token-1001\",\"user\":{\"id\":\"1001\",\"username\":\"mira.lens\",\"profile_picture\":\"p\"}}}", "instagram");
        FollowersStore.getInstance().setFollowerIds(new HashSet<String>());
        FriendStore.getInstance().setFriendIds(new HashSet<String>());
    }

    @After
    public void reset() throws Exception {
        TestDb.reset();
    }

    static Follower person(String id) {
        // Every field comes from the id: id 3 gives name Name 3, username user3 and a picture URL
        // built from the id, with empty extras.
        return new Follower(id, "Name " + id, "user" + id, "http://pictures.example/none/" + id + ".jpg", new HashMap<String, String>());
    }

    static ArrayList<Follower> people(String... ids) {
        ArrayList<Follower> list = new ArrayList<>();
        for (String id : ids) list.add(person(id));
        return list;
    }

    /**
     * setup brings the activity to resumed, and the idle lets work posted during start-up, such as
     * filling the list, finish before the caller looks at it.
     */
    static ActivityController<PeopleListActivity> start(String listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleListActivity.class)
                .putExtra("listType", listType).putExtra("userId", ME);
        ActivityController<PeopleListActivity> c = Robolectric.buildActivity(PeopleListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    static ListAdapter adapter(PeopleListActivity a) {
        return ((ListView) a.findViewById(R.id.list)).getAdapter();
    }

    static View row(PeopleListActivity a, int i) {
        ListView list = a.findViewById(R.id.list);
        // A null convertView makes the adapter inflate a fresh row on each call.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> usernames(PeopleListActivity a) {
        List<String> names = new ArrayList<>();
        ListAdapter ad = adapter(a);
        // Items are Followers in displayed order, so sorting and deleting show up here directly.
        for (int i = 0; i < ad.getCount(); i++) names.add(((Follower) ad.getItem(i)).username);
        return names;
    }

    static List<String> ids(List<Follower> people) {
        List<String> ids = new ArrayList<>();
        for (Follower f : people) ids.add(f.id);
        return ids;
    }

    /** Runs the clock and the main looper until done holds: pictures and ProfileRefreshTask answer on other threads. */
    static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of a 50 ms sleep plus 100 ms of looper time, about 15 s of wall time;
        // the final assert fails the test if done is still false.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /**
     * Clicks the positive button of the newest dialog and idles so the list updates made by its
     * handler are applied.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void databaseListsShowNewestFirstDeleteARowAndClear() {
        db.insertFollowersGained(ME, people("1", "2", "3"));
        db.insertFollowersLost(ME, people("4", "5"));
        db.insertBlockers(ME, people("6", "7"));
        FollowersGainedState.getInstance().setIds(new HashSet<>(Arrays.asList("2")));
        FollowersLostState.getInstance().setIds(new HashSet<>(Arrays.asList("4")));
        NewBlockerIdsStore.getInstance().setValues(new HashSet<>(Arrays.asList("7")));

        PeopleListActivity a = start("FollowersGained").get();
        assertEquals("Followers gained", a.getToolbar().getTitle().toString());
        // Rows show the newest insert first: inserting 1, 2, 3 gives user3, user2, user1. Only ids
        // held by FollowersGainedState get the red *New* label, so row 1 (id 2) has it and row 0
        // (id 3) shows nothing.
        assertEquals(Arrays.asList("user3", "user2", "user1"), usernames(a));
        assertEquals("", text(row(a, 0), R.id.details));
        assertEquals("*New*", text(row(a, 1), R.id.details));
        assertEquals(Color.RED, ((TextView) row(a, 1).findViewById(R.id.details)).getCurrentTextColor());

        // Deleting row 0 and confirming removes id 3 from both the adapter and the database.
        row(a, 0).findViewById(R.id.delete_icon).performClick();
        confirm();
        assertEquals(Arrays.asList("user2", "user1"), usernames(a));
        assertEquals(Arrays.asList("1", "2"), ids(db.getFollowersGained(ME)));

        // After the clear, sorting the empty list keeps it empty and the empty-list text is shown.
        a.getToolbar().getMenu().performIdentifierAction(1, 0);
        confirm();
        assertEquals(0, db.getFollowersGained(ME).size());
        assertEquals(0, adapter(a).getCount());
        a.getToolbar().getMenu().performIdentifierAction(R.id.action_sort_list, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, adapter(a).getCount());
        assertEquals(a.getString(R.string.people_list_empty_list), ((TextView) a.findViewById(R.id.empty)).getText().toString());

        // The lost list takes its *New* marks from FollowersLostState; deleting row 1 (id 4)
        // leaves only id 5 stored.
        a = start("FollowersLost").get();
        assertEquals(Arrays.asList("user5", "user4"), usernames(a));
        assertEquals("*New*", text(row(a, 1), R.id.details));
        row(a, 1).findViewById(R.id.delete_icon).performClick();
        confirm();
        assertEquals(Arrays.asList("5"), ids(db.getFollowersLost(ME)));

        // Blockers take their marks from NewBlockerIdsStore, so id 7 at the top is marked new.
        a = start("Blockers").get();
        assertEquals(Arrays.asList("user7", "user6"), usernames(a));
        assertEquals("*New*", text(row(a, 0), R.id.details));
        a.getToolbar().getMenu().performIdentifierAction(1, 0);
        confirm();
        assertEquals(0, db.getBlockers(ME).size());

        // The shoutout item goes once a delete or a clear leaves fewer than 9 rows.
        db.insertFollowersGained(ME, people("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        a = start("FollowersGained").get();
        assertNotNull(a.getToolbar().getMenu().findItem(2));
        row(a, 0).findViewById(R.id.delete_icon).performClick();
        confirm();
        assertNull(a.getToolbar().getMenu().findItem(2));
        // Deleting one of nine left eight, and adding id 10 makes nine again, so the clear below
        // starts from a list that had the item.
        db.insertFollowersGained(ME, people("10"));
        a = start("FollowersGained").get();
        a.getToolbar().getMenu().performIdentifierAction(1, 0);
        confirm();
        assertNull(a.getToolbar().getMenu().findItem(2));
    }

    @Test
    public void cacheListsShowStatusDetailsAndSortWithoutSavingTheSort() {
        // Status comes from membership: id 1 in both sets is Mutual, id 2 only in followers is
        // Follows you, id 3 only in friends is You follow, and id 4 in neither is Not connected.
        // Its undo extra turns the button into Undo follow at 14 pixels instead of 18.
        FollowersStore.getInstance().setFollowerIds(new HashSet<>(Arrays.asList("1", "2")));
        FriendStore.getInstance().setFriendIds(new HashSet<>(Arrays.asList("1", "3")));
        ArrayList<Follower> fans = people("1", "2", "3", "4");
        fans.get(3).extras.put("undo", "true");
        FansCache.getInstance().setItems(fans);
        ActivityController<PeopleListActivity> c = start("Fans");
        PeopleListActivity a = c.get();
        String[][] statusAndButton = {{"Mutual", "Unfollow"}, {"Follows you", "Follow"}, {"You follow", "Unfollow"}, {"Not connected", "Undo follow"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(statusAndButton[i][0], text(row(a, i), R.id.status));
            assertEquals(statusAndButton[i][1], text(row(a, i), R.id.followButton));
        }
        assertEquals(18f, ((Button) row(a, 0).findViewById(R.id.followButton)).getTextSize(), 0.01);
        assertEquals(14f, ((Button) row(a, 3).findViewById(R.id.followButton)).getTextSize(), 0.01);

        // Sort option 1 reverses the list to user4 first and option 0 restores the original order;
        // option 1 is left applied before pause and stop.
        a.getToolbar().getMenu().performIdentifierAction(R.id.action_sort_list, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("user4", "user3", "user2", "user1"), usernames(a));
        a.getToolbar().getMenu().performIdentifierAction(R.id.action_sort_list, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("user1", "user2", "user3", "user4"), usernames(a));
        a.getToolbar().getMenu().performIdentifierAction(R.id.action_sort_list, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        c.pause().stop();
        // The holder still has its original order after the activity stops, so the sort was not
        // written back to it.
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(FansCache.getInstance().getItems()));

        Follower f = person("9");
        // One follower carrying every extras key the detail lines read, shared by six holders so
        // each listType's detail text can be checked against the same data.
        String[] extras = {"likesCount", "1", "commentsCount", "3", "mediaCount", "2", "feedsCount", "5", "spamCount", "2",
                "avgCountPerFeed", "4", "lastPostTime", "2 days ago"};
        for (int i = 0; i < extras.length; i += 2) f.extras.put(extras[i], extras[i + 1]);
        ArrayList<Follower> one = new ArrayList<>(Arrays.asList(f));
        TopLikersCache.getInstance().setItems(one);
        MostActiveFollowsCache.getInstance().setItems(one);
        InactiveFollowsHolder.getInstance().setItems(one);
        PotentialSpammersCache.getInstance().setItems(one);
        MostPopularFollowsCache.getInstance().setItems(one);
        MostLikedFollowsCache.getInstance().setItems(one);
        String[][] details = {{"TopLikers", "1 like\n3 comments\non 2 posts"}, {"MostActiveFollows", "5 posts\n1 like\n3 comments"},
                {"InactiveFollows", "2 days ago"}, {"PotentialSpammers", "2 spam posts\nPotential spammer"},
                {"MostPopularFollows", "On average\n4 likes and comments per post"}, {"MostLikedFollows", "1 like from you\non their posts"}};
        // Counts pick singular or plural words, for example likesCount 1 gives 1 like and
        // commentsCount 3 gives 3 comments; the listType is used as the assert message.
        for (String[] d : details) assertEquals(d[0], d[1], text(row(start(d[0]).get(), 0), R.id.details));
    }

    @Test
    public void whitelistedMutualGetsTheNoticeBeforeTheProfile() {
        // Writes a whitelist row for id 1 straight into FollowersDatabase, tied to the signed-in
        // account through associate_id.
        ContentValues v = new ContentValues();
        v.put("associate_id", ME);
        v.put("id", "1");
        v.put("name", "Name 1");
        v.put("username", "user1");
        v.put("profile_picture", "p");
        FollowersDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("whitelist", null, v);
        FollowersStore.getInstance().setFollowerIds(new HashSet<>(Arrays.asList("1", "2")));
        FriendStore.getInstance().setFriendIds(new HashSet<>(Arrays.asList("1", "2")));
        MutualFriendsCache.getInstance().setItems(people("1", "2"));
        PeopleListActivity a = start("MutualFriends").get();

        // For the mutual who is not whitelisted, the follow button opens the profile at once with
        // no dialog.
        row(a, 1).findViewById(R.id.followButton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("http://instagram.com/_u/user2", shadowOf(a).getNextStartedActivity().getDataString());
        // For the whitelisted mutual, a notice dialog comes first and no activity starts until its
        // positive button is pressed.
        row(a, 0).findViewById(R.id.followButton).performClick();
        assertEquals(a.getString(R.string.notice_message_of_whitelist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        confirm();
        assertEquals("http://instagram.com/_u/user1", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void profilesOpenInInstagramByUsernameAndInTwitterByIdOrOnTheWeb() {
        FansCache.getInstance().setItems(people("7"));
        PeopleListActivity a = start("Fans").get();
        // With the default platform, tapping the photo opens the profile by username in the
        // Instagram app.
        row(a, 0).findViewById(R.id.profile_photo).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://instagram.com/_u/user7", open.getDataString());
        assertEquals("com.instagram.android", open.getPackage());

        // Switching the platform preference to twitter makes a newly started activity open the
        // profile by id in the Twitter app.
        RuntimeEnvironment.getApplication().getSharedPreferences("social_network", 0).edit().putString("platform", "twitter").commit();
        a = start("Fans").get();
        row(a, 0).findViewById(R.id.profile_photo).performClick();
        open = shadowOf(a).getNextStartedActivity();
        assertEquals("twitter://user?user_id=7", open.getDataString());
        assertEquals("com.twitter.android", open.getPackage());

        // Without the Twitter app the web profile opens, named by the full name.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/Name 7"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves fails, so the Twitter
        // app intent fails and the web intent, resolved by the registered browser, is the one
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(a, 0).findViewById(R.id.profile_photo).performClick();
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shoutoutOfNineSharesTheImageToInstagramAndAnEmptyListHasNone() throws Exception {
        // Nine followers with fetchable pictures, enough to fill all nine avatar slots of the
        // shoutout.
        ArrayList<Follower> nine = new ArrayList<>();
        for (String name : "anna.berg ben.okafor carla.ruiz dev.patel elin.sato farid.h greta.nils hugo.lam ines.costa".split(" "))
            nine.add(new Follower(name, name, "https://pics.photos.example/" + name + ".jpg", new HashMap<String, String>()));
        PendingFollowersStore.getInstance().setList(nine);
        // GhostFollowing reads PendingFollowersStore; with nine entries menu item 2 is present and
        // starts ShoutoutActivity.
        PeopleListActivity a = start("GhostFollowing").get();
        a.getToolbar().getMenu().performIdentifierAction(2, 0);
        Intent shout = shadowOf(a).getNextStartedActivity();
        assertEquals(ShoutoutActivity.class.getName(), shout.getComponent().getClassName());

        ShoutoutActivity s = Robolectric.buildActivity(ShoutoutActivity.class, shout).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("My Ghost Following", ((TextView) s.findViewById(R.id.title)).getText().toString());
        int[] avatars = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9};
        // Avatars load off the main thread, so each image view is polled until it holds a
        // drawable.
        for (int id : avatars) await(() -> ((ImageView) s.findViewById(id)).getDrawable() != null);
        shadowOf(s).clickMenuItem(R.id.share_insight);
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.instagram.android", send.getPackage());
        String caption = send.getStringExtra(Intent.EXTRA_TEXT);
        // The caption prefixes every entry with @ and separates them with commas, with and before
        // the last one, then adds the hashtag.
        assertTrue(caption, caption.startsWith("Here are my ghost following based on the app Followers Insight for Instagram! "
                + "@anna.berg, @ben.okafor, @carla.ruiz, @dev.patel, @elin.sato, @farid.h, @greta.nils, @hugo.lam and @ines.costa #FollowersInsight"));
        // The stream extra is a file URI; the JPEG written there is square, with each side equal
        // to the background view's width.
        byte[] jpeg = Files.readAllBytes(Paths.get(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int width = s.findViewById(R.id.background).getWidth();
        assertEquals(width, image.getWidth());
        assertEquals(width, image.getHeight());

        // A list of one: its one avatar and the mention with no "and".
        PendingFollowersStore.getInstance().setList(new ArrayList<>(nine.subList(0, 1)));
        // The same intent is reused, and the one-entry list now in the holder is what this screen
        // shows.
        ShoutoutActivity one = Robolectric.buildActivity(ShoutoutActivity.class, shout).setup().get();
        shadowOf(one).clickMenuItem(R.id.share_insight);
        send = shadowOf(one).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Instagram! @anna.berg #FollowersInsight"));

        // A null holder list shows the empty-list text and no shoutout item, while the sort item
        // stays.
        FansCache.getInstance().setItems(null);
        a = start("Fans").get();
        assertNull(a.getToolbar().getMenu().findItem(2));
        assertNotNull(a.getToolbar().getMenu().findItem(R.id.action_sort_list));
        assertEquals(a.getString(R.string.people_list_empty_list), ((TextView) a.findViewById(R.id.empty)).getText().toString());
    }

    @Test
    public void brokenAvatarIsRefreshedFromTheBackendAndStoredForGainedAndLost() throws Exception {
        // One follower whose stored picture URL is broken, saved as both gained and lost.
        ArrayList<Follower> dev = new ArrayList<>(Arrays.asList(
                new Follower("14", "Dev Patel", "dev.patel", "https://pics.photos.example/gone.jpg", new HashMap<String, String>())));
        db.insertFollowersGained(ME, dev);
        db.insertFollowersLost(ME, dev);
        String fresh = "https://pics.photos.example/dev.patel.jpg";
        PeopleListActivity a = start("FollowersGained").get();
        // The refresh gets the current picture URL from the backend and writes it into the gained
        // row; the photo view then gets a drawable.
        await(() -> fresh.equals(db.getFollowersGained(ME).get(0).profilePictureUrl));
        ImageView photo = ((ListView) a.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.profile_photo);
        await(() -> photo.getDrawable() != null);
        // Starting the lost list triggers the same refresh for its own row.
        start("FollowersLost");
        await(() -> fresh.equals(db.getFollowersLost(ME).get(0).profilePictureUrl));
    }
}
