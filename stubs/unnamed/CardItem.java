// Stand-in for the card library's card (cardslib Card): holds its context; CardViewNative asks it to lay out its views.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardItem {

    protected Context context;

    public CardItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called by the card view once root, the card's inner layout, is inside parent. A plain card adds nothing. */
    public void onViewReady(ViewGroup parent, View root) {
    }
}
