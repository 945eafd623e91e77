package unnamed;

import java.lang.reflect.Field;

/** The database helper is a process-wide singleton that outlives each Robolectric test. */
public final class TestDb {

    private TestDb() {
    }

    /** Closes and drops the helper, so the next test opens its own database file. */
    public static void reset() throws Exception {
        Field instance = FollowersDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((FollowersDatabase) instance.get(null)).close();
        instance.set(null, null);
    }
}
