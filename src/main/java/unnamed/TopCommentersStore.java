package unnamed;

import java.util.ArrayList;

/**
 * Same pattern as BestFollowersStore, but holds a separate list. items is null until setItems.
 */
public class TopCommentersStore {
    private static TopCommentersStore instance = null;

    private ArrayList<Follower> items;

    private TopCommentersStore() {
        // Exists only to defeat instantiation
    }

    public static TopCommentersStore getInstance(){
        if(instance == null) {
            instance = new TopCommentersStore();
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
