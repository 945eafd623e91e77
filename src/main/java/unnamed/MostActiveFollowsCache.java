package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most active follows, shared by reference; it is null until setItems is called.
 */
public class MostActiveFollowsCache {
    private static MostActiveFollowsCache instance = null;

    private ArrayList<Follower> items;

    private MostActiveFollowsCache() {
    }

    public static MostActiveFollowsCache getInstance() {
        if (instance == null) {
            instance = new MostActiveFollowsCache();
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
