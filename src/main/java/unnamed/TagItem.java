package unnamed;

/**
 * One hashtag of the user's media: how many photos carry it and their average likes and comments.
 */
public class TagItem {

    public String label;
    public int photoCount;
    public double avgLikes;
    public double avgComments;
}
