/*
 * Base RecyclerView view holder that binds its annotated views with ButterKnife, keeps the item
 * view's context for subclasses, and reports item clicks to a listener as the adapter position;
 * subclasses fill the views in bindData.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class ClickableViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected Context context;

    private OnItemClickListener clickListener;

    public ClickableViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        itemView.setOnClickListener(this);
        clickListener = listener;
    }

    /**
     * This constructor sets no click handler on the item view, so holders built this way never
     * report clicks.
     */
    public ClickableViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(getAdapterPosition());
        }
    }

    public abstract void bindData(T data);
}
