package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the inactive follows, shared by reference; it is null until setItems is called.
 */
public class ItemListHolder {
    private static ItemListHolder instance = null;

    private ArrayList<Follower> items;

    private ItemListHolder() {
    }

    public static ItemListHolder getInstance() {
        if (instance == null) {
            instance = new ItemListHolder();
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
