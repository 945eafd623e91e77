package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the non-followers (people you follow who do not follow you), shared by reference; it is null until setItems is called.
 */
public class MediaCache {
    private static MediaCache instance = null;

    private ArrayList<Follower> items;

    private MediaCache() {
    }

    public static MediaCache getInstance() {
        if (instance == null) {
            instance = new MediaCache();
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
