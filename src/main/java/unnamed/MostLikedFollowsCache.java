package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most liked follows, shared by reference; it is null until setItems is called.
 */
public class MostLikedFollowsCache {
    private static MostLikedFollowsCache instance = null;

    private ArrayList<Follower> items;

    private MostLikedFollowsCache() {
    }

    public static MostLikedFollowsCache getInstance() {
        if (instance == null) {
            instance = new MostLikedFollowsCache();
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
