package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the fans (people who follow you whom you do not follow), shared by reference; it is null until setItems is called.
 */
public class DataCache {
    private static DataCache instance = null;

    private ArrayList<Follower> items;

    private DataCache() {
    }

    public static DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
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
