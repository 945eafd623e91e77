// Stand-in for the card library's list row (cardslib CardWithList.DefaultListObject): a row and its click listener.
package unnamed;

public class CardRow implements CardList.CardListItem {

    private CardList.CardItemClickListener listener;

    public CardRow(CardItem parent) {
    }

    public void setOnItemClickListener(CardList.CardItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CardList.CardItemClickListener getOnItemClickListener() {
        return listener;
    }
}
