/*
 * Singleton that keeps a coin count together with the menu and context last attached, and writes
 * the count into the profile menu item's title. Callers change the count with the set, increase or
 * decrease methods and then call updateMenuTitle to show it.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;

import com.alnozo.followersinsight.R;

public class MenuBadgeState {

    private static MenuBadgeState instance = null;

    private Menu menu;
    private Context context;
    private int count;

    private MenuBadgeState() {
        // Exists only to defeat instantiation
    }

    public static MenuBadgeState getInstance(){
        if(instance == null) {
            instance = new MenuBadgeState();
        }
        return instance;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Must run before updateMenuTitle can show anything; a later call replaces the held menu and
     * context.
     */
    public void attachMenu(Menu menu, Context context) {
        this.menu = menu;
        this.context = context;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void updateMenuTitle() {
        // Needs an attached menu containing menu_profile; the title is the count followed by the
        // coins_badge string.
        if (context != null) {
            menu.findItem(R.id.menu_profile)
                    .setTitle(count + context.getResources().getString(R.string.coins_badge));
        }
    }

    public void decreaseCount(int amount) {
        // There is no lower bound, so the count can go negative.
        count -= amount;
    }

    public void increaseCount(int amount) {
        count += amount;
    }
}
