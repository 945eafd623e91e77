package unnamed;

/**
 * One of the user's media with its like and comment counts.
 */
public class MediaItem {

    public String imageUrl;
    public int likeCount;
    public int commentCount;
}
