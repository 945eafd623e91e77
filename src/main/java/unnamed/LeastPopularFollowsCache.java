/*
 * Holds a single process-wide Follower list, created on the first getInstance call and shared by
 * reference; getItems gives null until setItems stores a list.
 */
package unnamed;

import java.util.ArrayList;

public class LeastPopularFollowsCache {
    private static LeastPopularFollowsCache instance = null;

    private ArrayList<Follower> items;

    private LeastPopularFollowsCache() {
    }

    public static LeastPopularFollowsCache getInstance() {
        if (instance == null) {
            instance = new LeastPopularFollowsCache();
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
