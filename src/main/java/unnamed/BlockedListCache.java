package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for one blocked list, shared by reference; it is null until setItems is
 * called.
 */
public class BlockedListCache {
    private static BlockedListCache instance = null;

    private ArrayList<Follower> items;

    private BlockedListCache() {
    }

    public static BlockedListCache getInstance() {
        if (instance == null) {
            instance = new BlockedListCache();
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
