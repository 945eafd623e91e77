/*
 * Holds one process-wide list of Follower items behind a lazily created singleton; the list is
 * null until setItems is called, and getItems returns the very list object that was stored.
 */
package unnamed;

import java.util.ArrayList;

public class BestFollowersStore {

    private static BestFollowersStore instance = null;

    private ArrayList<Follower> items;

    private BestFollowersStore() {
        // Exists only to defeat instantiation
    }

    public static BestFollowersStore getInstance(){
        if(instance == null) {
            instance = new BestFollowersStore();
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
