package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by likes, shared by reference; it is null until setItems is called.
 */
public class LikeCache {
    private static LikeCache instance = null;

    private ArrayList<CommentItem> items;

    private LikeCache() {
    }

    public static LikeCache getInstance() {
        if (instance == null) {
            instance = new LikeCache();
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
