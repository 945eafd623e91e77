// Stand-in for the card library's list card (cardslib CardWithList, which cannot be had here): a card whose rows come from initChildren().
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

public abstract class CardWithList extends Card {

    public interface ListObject {
        OnItemClickListener getOnItemClickListener();
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject item);
    }

    /** A row and its click listener. */
    public static class DefaultListObject implements ListObject {

        private OnItemClickListener listener;

        public DefaultListObject(Card parent) {
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public OnItemClickListener getOnItemClickListener() {
            return listener;
        }
    }

    protected CardHeader cardHeader;
    protected ArrayAdapter<ListObject> adapter;
    protected LinearListView listView;

    public CardWithList(Context context) {
        super(context);
    }

    /** The layout each row is inflated from. */
    public abstract int getChildLayoutId();

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<ListObject> initChildren();

    /** Binds item to convertView, a view inflated from getChildLayoutId(). */
    public abstract View setupChildView(int position, ListObject item, View convertView, ViewGroup parent);

    /** Builds the header and the rows; runs before the card is set on its view. */
    public void init() {
        cardHeader = initCardHeader();
        initCard();
        List<ListObject> items = initChildren();
        adapter = new ArrayAdapter<>(context, 0, items != null ? items : new ArrayList<ListObject>());
    }

    /** Adds the row list to root: one view per row, a tap calling the row's listener. */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View root) {
        listView = new LinearListView(context);
        ((ViewGroup) root).addView(listView);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final ListObject item = adapter.getItem(i);
            View row = LayoutInflater.from(context).inflate(getChildLayoutId(), listView, false);
            row = setupChildView(i, item, row, listView);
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
