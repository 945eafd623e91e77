// Stand-in for the card library's card (cardslib Card, which cannot be had here): holds its context; CardViewNative asks it to lay out its views.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {

    protected Context context;

    public Card(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Called by the card view once root, the card's inner layout, is inside parent. A plain card adds nothing. */
    public void setupInnerViewElements(ViewGroup parent, View root) {
    }
}
