package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the mutual friends, shared by reference; it is null until setItems is called.
 */
public class MutualFriendsCache {
    private static MutualFriendsCache instance = null;

    private ArrayList<Follower> items;

    private MutualFriendsCache() {
    }

    public static MutualFriendsCache getInstance() {
        if (instance == null) {
            instance = new MutualFriendsCache();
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
