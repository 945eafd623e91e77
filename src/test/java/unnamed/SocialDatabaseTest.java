/*
 * Exercises SocialDatabase over Robolectric's SQLite: accounts built from login JSON, per-account
 * follower and blocker lists, daily stats history rows with their updates, and the day and week
 * grouping behind the history charts. Each test gets a fresh SocialDatabase in @Before and resets
 * the shared helper in @After, so rows from one test are gone in the next. Within a test, calls
 * follow the app's order: insert, then read, update or delete, then read again.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SocialDatabase on Robolectric's SQLite, each test on a new database file. */
@RunWith(RobolectricTestRunner.class)
public class SocialDatabaseTest {

    private SocialDatabase db;

    @Before
    public void open() {
        db = new SocialDatabase(RuntimeEnvironment.getApplication());
    }

    /** The helper is a process-wide singleton: drop it so the next test opens its own file. */
    @After
    public void close() throws Exception {
        // JUnit runs @After even when the test fails, so a failing test still cannot leave its
        // rows or open helper to the next one.
        TestDb.reset();
    }

    /**
     * Sorted so assertions ignore the order rows come back in; where order matters, as for the
     * active account coming first, the test reads the list directly.
     */
    private static List<String> ids(List<Follower> people) {
        List<String> ids = new ArrayList<>();
        for (Follower f : people) ids.add(f.id);
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void loginJsonAddsTheActiveAccount() {
        assertArrayEquals(new String[] {"", ""}, db.getActiveUserAccessTokenAndId());
        db.insertAccount("{\"data\":{\"access_token\":\"tok1\",\"user\":{\"id\":\"11\",\"username\":\"ann\","
                + "\"profile_picture\":\"http://p/ann.jpg\"}}}", "instagram");
        assertArrayEquals(new String[] {"tok1", "11"}, db.getActiveUserAccessTokenAndId());
        assertArrayEquals(new String[] {"ann", "http://p/ann.jpg"}, db.getActiveUserNameAndPicture());

        // Deactivating first leaves the next insert as the only active account; getAccounts is
        // then expected to return it, id 22, ahead of account 11.
        db.deactivateActiveUser();
        // This form is flat, carries a secret, and gives user_id as a JSON number, which is read
        // back as the string "22".
        db.insertAccount("{\"token\":\"tok2\",\"secret\":\"sec\",\"user_id\":22,\"name\":\"Bob\",\"username\":\"bob\"}", "twitter");
        assertArrayEquals(new String[] {"tok2", "22", "sec"}, db.getActiveUserAccessTokenIdAndSecret());
        ArrayList<Follower> accounts = db.getAccounts();
        assertEquals("22", accounts.get(0).id);
        assertEquals(Arrays.asList("11", "22"), ids(accounts));
    }

    @Test
    public void followersGainedAndLostAreStoredAndDeleted() {
        Follower ann = new Follower("1", "Ann A", "ann", "http://p/1.jpg", new HashMap<String, String>());
        // The follower feed gives one name only; the row still needs both name columns.
        Follower bob = new Follower("2", "bob", "http://p/2.jpg", new HashMap<String, String>());
        db.insertFollowersGained("11", new ArrayList<>(Arrays.asList(ann, bob)));
        db.insertFollowersLost("11", new ArrayList<>(Arrays.asList(ann)));
        db.insertFollowersLost("12", new ArrayList<>(Arrays.asList(bob)));

        assertEquals(2, db.getFollowersGainedCount("11"));
        // deleteRow returns the count of rows removed; only ann's row under account 11 in the
        // named table goes, so 1.
        assertEquals(1, db.deleteRow("11", "1", "FollowersGained"));
        ArrayList<Follower> gained = db.getFollowersGained("11");
        assertEquals(Arrays.asList("2"), ids(gained));
        assertEquals("bob", gained.get(0).fullName);
        assertEquals("bob", gained.get(0).username);
        assertEquals("http://p/2.jpg", gained.get(0).profilePictureUrl);
        // Removes account 11's lost rows only (ann, so 1); bob's lost row under account 12 must
        // survive, as the next two checks show.
        assertEquals(1, db.deleteSavedFollowersLost("11"));
        assertEquals(0, db.getFollowersLostCount("11"));
        assertEquals(1, db.getFollowersLostCount("12"));

        // One person blocking two tracked accounts is stored for each.
        db.insertBlockers("11", new ArrayList<>(Arrays.asList(bob)));
        db.insertBlockers("12", new ArrayList<>(Arrays.asList(bob)));
        assertEquals(1, db.getBlockersCount("12"));
    }

    /** A version-6 file: its blockers table, with the old UNIQUE on id, takes a blocker of a second account after the upgrade. */
    @Test
    public void upgradeKeepsABlockerForEachAccount() {
        SQLiteDatabase old = SQLiteDatabase.create(null);
        // UNIQUE on id alone lets person 5 appear under one associate_id only, despite the
        // two-column primary key.
        old.execSQL("CREATE TABLE blockers (associate_id INTEGER NOT NULL, id INTEGER NOT NULL UNIQUE, name TEXT NOT NULL, profile_picture TEXT NOT NULL, username TEXT, PRIMARY KEY (associate_id, id));");
        old.execSQL("CREATE INDEX blockers_index_associate_id ON blockers(associate_id);");
        old.execSQL("INSERT INTO blockers VALUES (11, 5, 'Bob', 'p', NULL);");
        // The singleton is used only for its upgrade code, which runs from version 6 to 7 against
        // the in-memory database passed in, not the helper's own file.
        FollowersDatabase.getInstance(RuntimeEnvironment.getApplication()).onUpgrade(old, 6, 7);
        // Same id 5 under associate 12: under the old UNIQUE this insert would fail.
        old.execSQL("INSERT INTO blockers VALUES (12, 5, 'Bob', 'bob', 'p');");
        assertEquals(2, DatabaseUtils.queryNumEntries(old, "blockers"));
    }

    @Test
    public void peopleHistoryIsInsertedThenUpdated() {
        assertNull(db.getPeopleStatsCounts("11", "2024-03-04"));
        // Arguments after the account: followers total 100, following 50, gained 3, lost 1, then
        // the day.
        db.insertPeopleStatsHistory("11", 100, 50, 3, 1, "2024-03-04");
        db.updateBlockersStatsHistory("11", 2, "2024-03-04");
        // The counts are gained, lost and blockers for that row: 3 and 1 from the insert, 2 from
        // the blockers update.
        assertArrayEquals(new int[] {3, 1, 2}, db.getPeopleStatsCounts("11", "2024-03-04"));

        // The update replaces gained and lost with 5 and 4 but leaves the blockers count of 2,
        // which it does not take.
        db.updatePeopleStatsHistory("11", 101, 50, 5, 4, "2024-03-04");
        assertArrayEquals(new int[] {5, 4, 2}, db.getPeopleStatsCounts("11", "2024-03-04"));
        assertNull(db.getPeopleStatsCounts("12", "2024-03-04"));
    }

    @Test
    public void historyChartGroupsByDayAndByWeek() {
        String[] days = {"2024-03-04", "2024-03-05", "2024-03-06", "2024-03-11"};
        int[] followers = {100, 101, 105, 110};
        for (int i = 0; i < days.length; i++) {
            db.insertPeopleStatsHistory("11", followers[i], 50, i + 1, 0, days[i]);
        }
        db.insertPeopleStatsHistory("12", 999, 9, 9, 9, "2024-03-04");

        ArrayList<ScoredItemComparator> byDay = db.getHistoryChartData("11", "followers_total", "day");
        assertEquals(4, byDay.size());
        for (int i = 0; i < days.length; i++) {
            assertEquals(days[i], byDay.get(i).label);
            assertEquals(followers[i], byDay.get(i).score, 0);
        }

        // Monday 4 March to Wednesday 6 March is one week, Monday 11 March the next; the same
        // week of 2023 is a week of its own.
        db.insertPeopleStatsHistory("11", 90, 50, 5, 0, "2023-03-06");
        // followers_total is averaged per week, oldest week first even though its row was inserted
        // last: 90, then (100 + 101 + 105) / 3 = 102, then 110.
        ArrayList<ScoredItemComparator> averaged = db.getHistoryChartData("11", "followers_total", "week");
        assertEquals(3, averaged.size());
        assertEquals(90, averaged.get(0).score, 0);
        assertEquals(102, averaged.get(1).score, 0);
        assertEquals(110, averaged.get(2).score, 0);
        // followers_gained_total is summed per week instead: 5, then 1 + 2 + 3 = 6, then 4.
        ArrayList<ScoredItemComparator> summed = db.getHistoryChartData("11", "followers_gained_total", "week");
        assertEquals(5, summed.get(0).score, 0);
        assertEquals(6, summed.get(1).score, 0);
        assertEquals(4, summed.get(2).score, 0);
    }
}
