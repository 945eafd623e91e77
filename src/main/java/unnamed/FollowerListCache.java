package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for one follower list, shared by reference; it is null until setItems is
 * called.
 */
public class FollowerListCache {
    private static FollowerListCache instance = null;

    private ArrayList<Follower> items;

    private FollowerListCache() {
    }

    public static FollowerListCache getInstance() {
        if (instance == null) {
            instance = new FollowerListCache();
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
