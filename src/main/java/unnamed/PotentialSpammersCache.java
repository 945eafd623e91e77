package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the potential spammers, shared by reference; it is null until setItems is called.
 */
public class PotentialSpammersCache {
    private static PotentialSpammersCache instance = null;

    private ArrayList<Follower> items;

    private PotentialSpammersCache() {
    }

    public static PotentialSpammersCache getInstance() {
        if (instance == null) {
            instance = new PotentialSpammersCache();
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
