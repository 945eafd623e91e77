/*
 * Lazily created shared holder for the accounts the user follows and their id set. After each
 * successful response the sync task refills both from the cache's follows, so before the first
 * sync the getters return null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public class FriendStore {

    private static FriendStore instance = null;

    private ArrayList<Follower> friends;
    private Set<String> friendIds;

    private FriendStore() {}

    public static FriendStore getInstance() {
        if (instance == null) {
            instance = new FriendStore();
        }

        return instance;
    }

    public ArrayList<Follower> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<Follower> friends) {
        this.friends = friends;
    }

    public Set<String> getFriendIds() {
        return friendIds;
    }

    public void setFriendIds(Set<String> friendIds) {
        this.friendIds = friendIds;
    }
}
