package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by likes, shared by reference; it is null until setItems is called.
 */
public class MediaByLikesCache {
    private static MediaByLikesCache instance = null;

    private ArrayList<MediaItem> items;

    private MediaByLikesCache() {
    }

    public static MediaByLikesCache getInstance() {
        if (instance == null) {
            instance = new MediaByLikesCache();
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
