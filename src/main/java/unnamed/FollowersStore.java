/*
 * Lazily created shared holder for the current follower list and its id set. After a successful
 * response the sync task fills both from the cache, so the getters return null before the first
 * sync and the stored references after it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public class FollowersStore {

    private static FollowersStore instance = null;

    private ArrayList<Follower> followers;
    private Set<String> followerIds;

    private FollowersStore() {}

    public static FollowersStore getInstance() {
        if (instance == null) {
            instance = new FollowersStore();
        }

        return instance;
    }

    public ArrayList<Follower> getFollowers() {
        return followers;
    }

    public void setFollowers(ArrayList<Follower> followers) {
        this.followers = followers;
    }

    public Set<String> getFollowerIds() {
        return followerIds;
    }

    public void setFollowerIds(Set<String> followerIds) {
        this.followerIds = followerIds;
    }
}
