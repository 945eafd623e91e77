package unnamed;

public class ProfileSummaryStore {


    private static ProfileSummaryStore instance = null;

    private String[] values = null;

    private ProfileSummaryStore() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ProfileSummaryStore getInstance() {
        if (instance == null) {
            instance = new ProfileSummaryStore();
        }
        return instance;
    }

    //institute as array
    public void setValues(String name, String imageUrl, String followersCount, String followingCount,
            String postCount) {
        // Index order is the contract for readers: 0 name, 1 profile picture URL, 2 followers
        // count, 3 following count, 4 post count.
        values = new String[] {
            name,
            imageUrl,
            followersCount,
            followingCount,
            postCount
        };
    }

    /**
     * Null until setValues runs; returns the stored array itself.
     */
    public String[] getValues() {
        return values;
    }

}
