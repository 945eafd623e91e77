package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most popular follows, shared by reference; it is null until setItems is called.
 */
public class StoryCache {
    private static StoryCache instance = null;

    private ArrayList<Follower> items;

    private StoryCache() {
    }

    public static StoryCache getInstance() {
        if (instance == null) {
            instance = new StoryCache();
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
