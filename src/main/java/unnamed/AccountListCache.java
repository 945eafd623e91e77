package unnamed;

import java.util.ArrayList;

/**
 * Process-wide holder for one account list, shared by reference; it is null until setItems is
 * called.
 */
public class AccountListCache {
    private static AccountListCache instance = null;

    private ArrayList<Follower> items;

    private AccountListCache() {
    }

    public static AccountListCache getInstance() {
        if (instance == null) {
            instance = new AccountListCache();
        }
        return instance;
    }

    public ArrayList<Follower> getItems() {
        return items;
    }

    public void setItems(ArrayList<Follower> items) {
        this.items = items;
    }
}
