package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the tags by average likes, shared by reference; it is null until setItems is called.
 */
public class TagsByLikesCache {
    private static TagsByLikesCache instance = null;

    private ArrayList<TagItem> items;

    private TagsByLikesCache() {
    }

    public static TagsByLikesCache getInstance() {
        if (instance == null) {
            instance = new TagsByLikesCache();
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
