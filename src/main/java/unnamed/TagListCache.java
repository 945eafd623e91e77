package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the tags by average likes, shared by reference; it is null until setItems is called.
 */
public class TagListCache {
    private static TagListCache instance = null;

    private ArrayList<TagItem> items;

    private TagListCache() {
    }

    public static TagListCache getInstance() {
        if (instance == null) {
            instance = new TagListCache();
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
