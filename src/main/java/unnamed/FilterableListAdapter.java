/*
 * Generic RecyclerView adapter that keeps allItems as the full set and displayItems as the rows
 * shown, with subclasses supplying the view holder and the matching rule. Add, remove and replace
 * change both lists and send the matching notification, while the filter rebuilds displayItems
 * from allItems, computing matches off the main thread and publishing them on it as
 * android.widget.Filter does.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class FilterableListAdapter<T> extends RecyclerView.Adapter implements Filterable {

    protected int layoutResId;

    protected List<T> allItems;
    protected List<T> displayItems;

    public FilterableListAdapter(List<T> items, int layoutId) {
        // displayItems is the caller's own list, so setItems and filtering clear and refill it in
        // place and it must be mutable; allItems is a separate copy.
        displayItems = items;
        layoutResId = layoutId;

        allItems = new ArrayList<T>(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClickableViewHolder<T>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(ClickableViewHolder<T> holder, int position) {
        holder.bindData(getItem(position));
    }

    public T getItem(int index) {
        // Out-of-range indexes and a null list give null, so bindData may receive null.
        return displayItems != null && index >= 0 && index < displayItems.size() ?
                displayItems.get(index) : null;
    }

    public void addItem(T item) {
        displayItems.add(0, item);
        allItems.add(0, item);
        notifyItemInserted(0);
    }

    public void setItems(Collection<T> items) {
        displayItems.clear();
        allItems.clear();
        displayItems.addAll(items);
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(int index){
        // Removal is by position in displayItems, then by equality in allItems, so with duplicates
        // the first equal element there is the one removed.
        T item = displayItems.remove(index);
        notifyItemRemoved(index);

        allItems.remove(item);
    }

    @Override
    public int getItemCount() {
        return displayItems == null ? 0 : displayItems.size();
    }

    protected int getLayoutResId(int position) {
        return layoutResId;
    }

    public abstract ClickableViewHolder<T> buildHolder(View itemView);

    public ClickableViewHolder<T> createHolder(ViewGroup parent, int viewType) {
        return buildHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(viewType), parent, false));
    }

    /**
     * The default matches nothing, so any non-empty query shows no rows until a subclass overrides
     * this; the constraint arrives already lower-cased.
     */
    public boolean matches(T item, String constraint) {
        return false;
    }

    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<T> matched = new ArrayList<T>();
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = new ArrayList<T>(allItems);
            } else {
                filterResults.values = matched;
                String query = constraint.toString().toLowerCase();
                for (T item : allItems) {
                    if (matches(item, query)) {
                        matched.add(item);
                    }
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // Old rows are removed and new ones inserted as two range notifications, e.g. 8
                // shown and 3 matched gives removal of positions 0 to 7, then insertion of 0 to 2.
                final int oldCount = displayItems.size();
                displayItems.clear();
                notifyItemRangeRemoved(0, oldCount);
                List<T> filtered = (List<T>) results.values;
                displayItems.addAll(filtered);
                notifyItemRangeInserted(0, filtered.size());
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }
}
