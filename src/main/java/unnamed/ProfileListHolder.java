package unnamed;

import java.util.ArrayList;

/**
 * Lazily created, process-wide holder for a shared follower list. getInstance is unsynchronized;
 * items stays null until setItems is called.
 */
public class ProfileListHolder {

    private static ProfileListHolder sInstance = null;

    private ArrayList<Follower> items;

    private ProfileListHolder() {

    }

    public static ProfileListHolder getInstance(){
        if(sInstance == null){
            sInstance = new ProfileListHolder();
        }
        return sInstance;
    }

    public ArrayList<Follower> getItems() {
        return items;
    }

    public void setItems(ArrayList<Follower> items) {
        this.items = items;
    }
}
