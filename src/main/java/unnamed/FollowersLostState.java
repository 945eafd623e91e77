/*
 * Lazily created shared holder for a follower list, an id set and a count; each is set on its own,
 * so the count need not match the list size. The list has a setter but is never read back, and ids
 * stay null until setIds runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public class FollowersLostState {

    private static FollowersLostState instance = null;

    private ArrayList<Follower> list;
    private Set<String> ids;
    private int count;

    private FollowersLostState() {}

    public static FollowersLostState getInstance() {
        if (instance == null) {
            instance = new FollowersLostState();
        }

        return instance;
    }

    public void setList(ArrayList<Follower> list) {
        this.list = list;
    }

    public Set<String> getIds() {
        return ids;
    }

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
