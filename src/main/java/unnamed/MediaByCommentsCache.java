package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by comments, shared by reference; it is null until setItems is called.
 */
public class MediaByCommentsCache {
    private static MediaByCommentsCache instance = null;

    private ArrayList<MediaItem> items;

    private MediaByCommentsCache() {
    }

    public static MediaByCommentsCache getInstance() {
        if (instance == null) {
            instance = new MediaByCommentsCache();
        }
        return instance;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
    }
}
