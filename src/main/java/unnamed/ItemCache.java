package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the potential spammers, shared by reference; it is null until setItems is called.
 */
public class ItemCache {
    private static ItemCache instance = null;

    private ArrayList<Follower> items;

    private ItemCache() {
    }

    public static ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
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
