/*
 * Keeps one process-wide LikedButNotFollowedCache, made on first use, whose Follower list is
 * shared by reference and reads as null until setItems runs.
 */
package unnamed;

import java.util.ArrayList;

public class LikedButNotFollowedCache {
    private static LikedButNotFollowedCache instance = null;

    private ArrayList<Follower> items;

    private LikedButNotFollowedCache() {
    }

    public static LikedButNotFollowedCache getInstance() {
        if (instance == null) {
            instance = new LikedButNotFollowedCache();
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
