/*
 * Keeps one lazily created LeastActiveFollowsCache for the whole process, holding a Follower list
 * by reference; getItems returns null until setItems is called.
 */
package unnamed;

import java.util.ArrayList;

public class LeastActiveFollowsCache {
    private static LeastActiveFollowsCache instance = null;

    private ArrayList<Follower> items;

    private LeastActiveFollowsCache() {
    }

    public static LeastActiveFollowsCache getInstance() {
        if (instance == null) {
            instance = new LeastActiveFollowsCache();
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
