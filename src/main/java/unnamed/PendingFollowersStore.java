/*
 * Lazily created shared holder for one follower list. Every caller of getInstance gets the same
 * object, and getList returns null until setList has stored a list, after which it returns that
 * same reference.
 */
package unnamed;

import java.util.ArrayList;

public class PendingFollowersStore {

    private static PendingFollowersStore instance = null;

    private ArrayList<Follower> list;

    private PendingFollowersStore() {}

    public static PendingFollowersStore getInstance() {
        if (instance == null) {
            instance = new PendingFollowersStore();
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
