package unnamed;

/**
 * Counts are primitive ints; averages are boxed Doubles and may be null. label names the posting hour or day
 * the counts are summed over.
 */
public class MediaSummary {
    public String label;
    public int likeCount;
    public int commentCount;
    public Double likeAverage;
    public Double commentAverage;

    public MediaSummary(int likeCount, int commentCount, Double likeAverage, Double commentAverage) {
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.likeAverage = likeAverage;
        this.commentAverage = commentAverage;
    }
}
