package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most liked follows, shared by reference; it is null until setItems is called.
 */
public class FollowerCache {
    private static FollowerCache instance = null;

    private ArrayList<Follower> items;

    private FollowerCache() {
    }

    public static FollowerCache getInstance() {
        if (instance == null) {
            instance = new FollowerCache();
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
