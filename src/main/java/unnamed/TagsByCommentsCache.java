package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the tags by average comments, shared by reference; it is null until setItems is called.
 */
public class TagsByCommentsCache {
    private static TagsByCommentsCache instance = null;

    private ArrayList<TagItem> items;

    private TagsByCommentsCache() {
    }

    public static TagsByCommentsCache getInstance() {
        if (instance == null) {
            instance = new TagsByCommentsCache();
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
