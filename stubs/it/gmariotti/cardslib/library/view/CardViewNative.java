// Stand-in for the card library's card view (cardslib CardViewNative): a frame that lays out the card it is given.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardViewNative extends FrameLayout {

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the views of the card shown before and lets the card lay out its own inside this view. */
    public void setCard(Card card) {
        removeAllViews();
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        addView(inner);
        card.setupInnerViewElements(this, inner);
    }
}
