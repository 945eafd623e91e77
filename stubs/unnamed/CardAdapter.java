// Stand-in for the card library's card header (cardslib CardHeader): the cards here set no title on it.
package unnamed;

import android.content.Context;

public class CardAdapter {

    public CardAdapter(Context context) {
    }
}
