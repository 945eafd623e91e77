package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the fans (people who follow you whom you do not follow), shared by reference; it is null until setItems is called.
 */
public class FansCache {
    private static FansCache instance = null;

    private ArrayList<Follower> items;

    private FansCache() {
    }

    public static FansCache getInstance() {
        if (instance == null) {
            instance = new FansCache();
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
