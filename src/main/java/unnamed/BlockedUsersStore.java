package unnamed;

import java.util.ArrayList;

/**
 * One shared holder for the blocked-users list, created on first use. The list is null until set
 * and kept by reference.
 */
public class BlockedUsersStore {
    private static BlockedUsersStore instance = null;
    private ArrayList<Follower> blockedUsers;
    private BlockedUsersStore() {
    }

    public static BlockedUsersStore getInstance() {
        if (instance == null) {
            instance = new BlockedUsersStore();
        }
        return instance;
    }

    public ArrayList<Follower> getBlockedUsers() {
        return this.blockedUsers;
    }

    public void setBlockedUsers(ArrayList<Follower> followers) {
        this.blockedUsers = followers;
    }
}
