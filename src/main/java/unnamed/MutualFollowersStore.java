package unnamed;

import java.util.ArrayList;

/**
 * Singleton holder for one list, null until setList, which keeps the caller's reference rather
 * than a copy.
 */
public class MutualFollowersStore {

    private static MutualFollowersStore instance = null;

    private ArrayList<Follower> list;

    private MutualFollowersStore() {}

    public static MutualFollowersStore getInstance() {
        if (instance == null) {
            instance = new MutualFollowersStore();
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
