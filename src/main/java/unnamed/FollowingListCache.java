package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for one following list, shared by reference; it is null until setItems is
 * called.
 */
public class FollowingListCache {
    private static FollowingListCache instance = null;

    private ArrayList<Follower> items;

    private FollowingListCache() {
    }

    public static FollowingListCache getInstance() {
        if (instance == null) {
            instance = new FollowingListCache();
        }
        return instance;
    }

    public ArrayList<Follower> getItems() {
        return items;
    }

    public void setItems(ArrayList<Follower> items) {
        this.items = items;
    }
}
