package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the tags by average comments, shared by reference; it is null until setItems is called.
 */
public class TagCache {
    private static TagCache instance = null;

    private ArrayList<TagItem> items;

    private TagCache() {
    }

    public static TagCache getInstance() {
        if (instance == null) {
            instance = new TagCache();
        }
        return instance;
    }

    public ArrayList<TagItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TagItem> items) {
        this.items = items;
    }
}
