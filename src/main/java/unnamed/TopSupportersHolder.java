package unnamed;

import java.util.ArrayList;

/**
 * Lazily created, process-wide holder for the top supporters list. getInstance is unsynchronized;
 * items stays null until setItems is called.
 */
public class TopSupportersHolder {

    private static TopSupportersHolder sInstance = null;

    private ArrayList<Follower> items;

    private TopSupportersHolder() {

    }

    public static TopSupportersHolder getInstance(){
        if(sInstance == null){
            sInstance = new TopSupportersHolder();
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
