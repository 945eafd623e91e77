package unnamed;

/**
 * A post scheduled for reposting: one row of the queue table. The post's uri is its image.
 */
public class ScheduledItem {

    public long id;
    public String imageUrl;
    public String caption;

    public ScheduledItem(String associateId, long id, String postUri, String postText, String type, long scheduledTime) {
        this.id = id;
        this.imageUrl = postUri;
        this.caption = postText;
    }
}
