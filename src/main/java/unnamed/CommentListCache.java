package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by likes and comments together, shared by reference; it is null until setItems is called.
 */
public class CommentListCache {
    private static CommentListCache instance = null;

    private ArrayList<CommentItem> items;

    private CommentListCache() {
    }

    public static CommentListCache getInstance() {
        if (instance == null) {
            instance = new CommentListCache();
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
