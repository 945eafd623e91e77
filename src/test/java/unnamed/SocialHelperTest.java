/*
 * Tests SocialHelper's static id filters without Robolectric. filterOutIds keeps the people whose
 * id is outside a set and filterByIds those inside it; jsonStringsNotIn and jsonStringsIn split a
 * JSONArray of ids the same way. Each is expected to return an empty list for a null list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;

/** The id differences the overview and follower tasks build their lists from. */
public class SocialHelperTest {

    private static ArrayList<Follower> people(String... ids) {
        ArrayList<Follower> list = new ArrayList<>();
        for (String id : ids) list.add(new Follower(id, "user" + id, "http://p/" + id, new HashMap<String, String>()));
        return list;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * Keeps list order, so the checks also expect each filter to keep the order of its input.
     */
    private static List<String> ids(List<Follower> people) {
        List<String> ids = new ArrayList<>();
        for (Follower f : people) ids.add(f.id);
        return ids;
    }

    @Test
    public void filtersPeopleByIds() {
        ArrayList<Follower> saved = people("1", "2", "3");
        assertEquals(Arrays.asList("1", "3"), ids(SocialHelper.filterOutIds(set("2"), saved, false)));
        // With a non-empty set the flag changes nothing.
        assertEquals(Arrays.asList("1", "3"), ids(SocialHelper.filterOutIds(set("2"), saved, true)));
        assertEquals(Arrays.asList("1", "2", "3"), ids(SocialHelper.filterOutIds(set(), saved, false)));
        // With the check, an empty id set (nothing known yet) yields no one rather than everyone.
        assertTrue(SocialHelper.filterOutIds(set(), saved, true).isEmpty());
        assertTrue(SocialHelper.filterOutIds(set("1"), null, false).isEmpty());

        // The result is in saved's order, not the set's, and id 9, absent from saved, adds
        // nothing.
        assertEquals(Arrays.asList("2", "3"), ids(SocialHelper.filterByIds(set("3", "2", "9"), saved)));
        assertTrue(SocialHelper.filterByIds(set("1"), null).isEmpty());
    }

    @Test
    public void splitsJsonIdsBySet() throws Exception {
        // Twitter sends ids as numbers; they compare as their decimal strings.
        JSONArray api = new JSONArray("[101, 102, 1234567890123]");
        Set<String> known = set("101", "1234567890123", "7");
        // The 13-digit id is beyond int range and is still expected to match its decimal string.
        assertEquals(Arrays.asList("102"), SocialHelper.jsonStringsNotIn(known, api));
        // Matches come back in array order.
        assertEquals(Arrays.asList("101", "1234567890123"), SocialHelper.jsonStringsIn(known, api));
        assertTrue(SocialHelper.jsonStringsNotIn(known, null).isEmpty());
        assertTrue(SocialHelper.jsonStringsIn(known, null).isEmpty());
    }
}
