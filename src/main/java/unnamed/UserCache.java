package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the mutual friends, shared by reference; it is null until setItems is called.
 */
public class UserCache {
    private static UserCache instance = null;

    private ArrayList<Follower> items;

    private UserCache() {
    }

    public static UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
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
