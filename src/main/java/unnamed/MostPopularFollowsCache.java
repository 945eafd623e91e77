package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most popular follows, shared by reference; it is null until setItems is called.
 */
public class MostPopularFollowsCache {
    private static MostPopularFollowsCache instance = null;

    private ArrayList<Follower> items;

    private MostPopularFollowsCache() {
    }

    public static MostPopularFollowsCache getInstance() {
        if (instance == null) {
            instance = new MostPopularFollowsCache();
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
