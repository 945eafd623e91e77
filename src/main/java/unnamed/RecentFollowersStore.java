package unnamed;

import java.util.ArrayList;

/**
 * Singleton holder for one list, null until setList, which keeps the caller's reference rather
 * than a copy.
 */
public class RecentFollowersStore {
    private static RecentFollowersStore instance = null;

    private ArrayList<Follower> list;

    private RecentFollowersStore() {}

    public static RecentFollowersStore getInstance() {
        if (instance == null) {
            instance = new RecentFollowersStore();
        }

        return instance;
    }

    public ArrayList<Follower> getList() {
        return list;
    }

    public void setList(ArrayList<Follower> list) {

        this.list = list;
    }
}
