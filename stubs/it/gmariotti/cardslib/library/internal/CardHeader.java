// Stand-in for the card library's card header (cardslib CardHeader): the cards here set no title on it.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardHeader {

    public CardHeader(Context context) {
    }
}
