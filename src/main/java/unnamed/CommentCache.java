package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by comments, shared by reference; it is null until setItems is called.
 */
public class CommentCache {
    private static CommentCache instance = null;

    private ArrayList<CommentItem> items;

    private CommentCache() {
    }

    public static CommentCache getInstance() {
        if (instance == null) {
            instance = new CommentCache();
        }
        return instance;
    }

    public ArrayList<CommentItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CommentItem> items) {
        this.items = items;
    }
}
