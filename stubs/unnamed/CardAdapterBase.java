// Stand-in for the card library's recycler adapter base (cardslib BaseRecyclerViewAdapter): one card view holder per row.
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardViewNative;

public abstract class CardAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class CardViewHolderBase extends RecyclerView.ViewHolder {

        public CardViewHolderBase(View itemView) {
            super(itemView);
        }
    }

    protected Context context;

    public CardAdapterBase(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CardViewHolderBase) holder, position);
    }

    public void onBindViewHolder(CardViewHolderBase holder, int position) {
        bindCardViewHolder(holder, position);
    }

    /** A plain row: a card view that shows the card at the bound position. */
    public CardViewHolderBase createCardViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolderBase(new CardViewNative(context, null));
    }

    public abstract void bindCardViewHolder(CardViewHolderBase holder, int position);
}
