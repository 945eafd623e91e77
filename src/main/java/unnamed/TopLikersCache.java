package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the top likers list, shared by reference; it is null until setItems is
 * called.
 */
public class TopLikersCache {
    private static TopLikersCache instance = null;

    private ArrayList<Follower> items;

    private TopLikersCache() {
    }

    public static TopLikersCache getInstance() {
        if (instance == null) {
            instance = new TopLikersCache();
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
