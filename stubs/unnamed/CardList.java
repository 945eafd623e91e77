// Stand-in for the card library's list card (cardslib CardWithList): a card whose rows come from initChildren().
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.LinearListView;

public abstract class CardList extends CardItem {

    public interface CardListItem {
        CardItemClickListener getOnItemClickListener();
    }

    public interface CardItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, CardListItem item);
    }

    protected CardHeader cardHeader;
    protected ArrayAdapter<CardListItem> adapter;
    protected LinearListView listView;

    public CardList(Context context) {
        super(context);
    }

    /** The layout each row is inflated from. */
    public abstract int getLayoutResId();

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<CardListItem> initChildren();

    /** Binds item to convertView, a view inflated from getLayoutResId(). */
    public abstract View getView(int position, CardListItem item, View convertView, ViewGroup parent);

    /** Builds the header and the rows; runs before the card is set on its view. */
    public void init() {
        cardHeader = initCardHeader();
        initCard();
        List<CardListItem> items = initChildren();
        adapter = new ArrayAdapter<>(context, 0, items != null ? items : new ArrayList<CardListItem>());
    }

    /** Adds the row list to root: one view per row, a tap calling the row's listener. */
    @Override
    public void onViewReady(ViewGroup parent, View root) {
        listView = new LinearListView(context);
        ((ViewGroup) root).addView(listView);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final CardListItem item = adapter.getItem(i);
            View row = LayoutInflater.from(context).inflate(getLayoutResId(), listView, false);
            row = getView(i, item, row, listView);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getOnItemClickListener() != null) {
                        item.getOnItemClickListener().onItemClick(listView, view, position, item);
                    }
                }
            });
            listView.addView(row);
        }
    }
}
