package unnamed;

/**
 * A saved post to repost: one row of the posts table. type is "image", "video" or "carousel".
 */
public class MediaPost {

    public long id;
    public String associateId;
    public String postUrl;
    public String displayImgUrl;
    public String type;
    public String userName;
    public String userProfileUrl;
    public long createdTime;

    public MediaPost(String associateId, long id, String postUrl, String displayImgUrl, String type, String userName, String userProfileUrl, long createdTime) {
        this.associateId = associateId;
        this.id = id;
        this.postUrl = postUrl;
        this.displayImgUrl = displayImgUrl;
        this.type = type;
        this.userName = userName;
        this.userProfileUrl = userProfileUrl;
        this.createdTime = createdTime;
    }

    /**
     * A post not saved yet; the database gives its id on insert.
     */
    public MediaPost(String associateId, String postUrl, String displayImgUrl, String type, String userName, String userProfileUrl, long createdTime) {
        this(associateId, 0, postUrl, displayImgUrl, type, userName, userProfileUrl, createdTime);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isPhoto() {
        return "image".equals(type);
    }
}
