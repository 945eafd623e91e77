/*
 * Shows a headerless card of rows that pair a title with a value. setValues writes into rows
 * already in the adapter, and setupChildView shows each row's title beside its count.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnozo.followersinsight.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

import java.util.List;

public class TwoColumnListCard extends CardWithList {
    public TwoColumnListCard(Context context) {
        super(context);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.card_list_two_column_item;
    }

    @Override
    protected CardHeader initCardHeader() {
        return null;
    }

    @Override
    protected void initCard() {

    }

    @Override
    protected List<ListObject> initChildren() {
        return null;
    }

    @Override
    public View setupChildView(final int position, ListObject item, View convertView, ViewGroup parent) {
        TextView titleText = (TextView) convertView.findViewById(R.id.name);
        TextView valueText = (TextView) convertView.findViewById(R.id.value);

        TwoColumnItem columnItem = (TwoColumnItem) item;

        titleText.setText(columnItem.title);
        // The value column shows the count field, since TwoColumnItem has no separate value field.
        valueText.setText(columnItem.count);

        return convertView;
    }

    /**
     * values[i] becomes the count of row i, e.g. {"12", "3"} fills rows 0 and 1; the adapter must
     * already hold at least values.length rows.
     */
    public void setValues(String values[]) {
        for (int i = 0; i < values.length; i++){
            TwoColumnItem item = (TwoColumnItem) adapter.getItem(i);

            item.count = values[i];
        }
    }

    class TwoColumnItem extends DefaultListObject {
        public String title;
        public String count;

        public TwoColumnItem(Card parent) {
            super(parent);
        }
    }
}
