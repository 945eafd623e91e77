package unnamed;

import java.util.ArrayList;

/**
 * Lazily created, process-wide holder for a pending follower list. getInstance is unsynchronized;
 * items stays null until setItems is called.
 */
public class PendingProfileHolder {

    private static PendingProfileHolder sInstance = null;

    private ArrayList<Follower> items;

    private PendingProfileHolder() {

    }

    public static PendingProfileHolder getInstance(){
        if(sInstance == null){
            sInstance = new PendingProfileHolder();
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
