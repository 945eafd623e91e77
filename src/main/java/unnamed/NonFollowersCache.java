package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the non-followers (people you follow who do not follow you), shared by reference; it is null until setItems is called.
 */
public class NonFollowersCache {
    private static NonFollowersCache instance = null;

    private ArrayList<Follower> items;

    private NonFollowersCache() {
    }

    public static NonFollowersCache getInstance() {
        if (instance == null) {
            instance = new NonFollowersCache();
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
