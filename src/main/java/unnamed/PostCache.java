package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the most active follows, shared by reference; it is null until setItems is called.
 */
public class PostCache {
    private static PostCache instance = null;

    private ArrayList<Follower> items;

    private PostCache() {
    }

    public static PostCache getInstance() {
        if (instance == null) {
            instance = new PostCache();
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
