// Stand-in for the card library's card list adapter (cardslib CardArrayRecyclerViewAdapter): one row per card of the list.
package unnamed;

import android.content.Context;

import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

public class CardRecyclerAdapter extends CardAdapterBase {

    private List<Card> cards;

    public CardRecyclerAdapter(Context context, List<Card> cards) {
        super(context);
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void bindCardViewHolder(CardViewHolderBase holder, int position) {
        ((CardViewNative) holder.itemView).setCard(cards.get(position));
    }
}
