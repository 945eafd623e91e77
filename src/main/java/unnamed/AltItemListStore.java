package unnamed;

import java.util.ArrayList;

/**
 * Same pattern as ItemListStore, but holds a separate list. items is null until setItems.
 */
public class AltItemListStore {
    private static AltItemListStore instance = null;

    private ArrayList<Follower> items;

    private AltItemListStore() {
        // Exists only to defeat instantiation
    }

    public static AltItemListStore getInstance(){
        if(instance == null) {
            instance = new AltItemListStore();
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
