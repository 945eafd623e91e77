package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the inactive follows, shared by reference; it is null until setItems is called.
 */
public class InactiveFollowsHolder {
    private static InactiveFollowsHolder instance = null;

    private ArrayList<Follower> items;

    private InactiveFollowsHolder() {
    }

    public static InactiveFollowsHolder getInstance() {
        if (instance == null) {
            instance = new InactiveFollowsHolder();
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
