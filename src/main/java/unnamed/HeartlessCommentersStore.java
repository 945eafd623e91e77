/*
 * Lazily created shared holder for one follower list. Every caller of getInstance gets the same
 * object; getList returns null until setList stores a list, and afterwards it returns that exact
 * reference to callers.
 */
package unnamed;

import java.util.ArrayList;

public class HeartlessCommentersStore {
    private static HeartlessCommentersStore instance = null;

    private ArrayList<Follower> list;

    private HeartlessCommentersStore() {}

    public static HeartlessCommentersStore getInstance() {
        if (instance == null) {
            instance = new HeartlessCommentersStore();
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
