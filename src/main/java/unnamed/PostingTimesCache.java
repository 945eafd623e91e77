package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide holder for the posting hours and days lists, one per list type (PostingHoursMostLikes ...),
 * shared by reference; a list is null until setItems is called for its type.
 */
public class PostingTimesCache {
    private static PostingTimesCache instance = null;

    private HashMap<String, ArrayList<MediaSummary>> items = new HashMap<>();

    private PostingTimesCache() {
    }

    public static PostingTimesCache getInstance() {
        if (instance == null) {
            instance = new PostingTimesCache();
        }
        return instance;
    }

    public ArrayList<MediaSummary> getItems(String listType) {
        return items.get(listType);
    }

    public void setItems(String listType, ArrayList<MediaSummary> items) {
        this.items.put(listType, items);
    }
}
