/*
 * Static singleton holding one follower list. items stays null until setItems stores a list, and
 * getItems returns that same reference.
 */
package unnamed;

import java.util.ArrayList;

public class SpeechlessLikersHolder {

    private static SpeechlessLikersHolder sInstance = null;

    private ArrayList<Follower> items;

    private SpeechlessLikersHolder() {

    }

    public static SpeechlessLikersHolder getInstance(){
        if(sInstance == null){
            sInstance = new SpeechlessLikersHolder();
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
