package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for the media by likes and comments together, shared by reference; it is null until setItems is called.
 */
public class MediaByPopularityCache {
    private static MediaByPopularityCache instance = null;

    private ArrayList<MediaItem> items;

    private MediaByPopularityCache() {
    }

    public static MediaByPopularityCache getInstance() {
        if (instance == null) {
            instance = new MediaByPopularityCache();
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
