package unnamed;

import java.util.ArrayList;
import java.util.Set;

/**
 * Singleton whose ids the sync task sets only when savedFollowersCount is positive. list and count are set
 * separately, and count is never derived from list.
 */
public class FollowersGainedState {

    private static FollowersGainedState instance = null;

    private ArrayList<Follower> list;
    private Set<String> ids;
    private int count;

    private FollowersGainedState() {}

    /**
     * Lazy creation without locking, so it should be called from one thread only.
     */
    public static FollowersGainedState getInstance() {
        if (instance == null) {
            instance = new FollowersGainedState();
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
