/*
 * Shows a headerless card of rows holding a title, a count and a total, and highlights those of
 * the first three rows whose count is positive. setValues writes counts and totals into rows
 * already in the adapter. setupInnerViewElements colours those rows when the card's views are
 * built, so the values must be set before that step.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnozo.followersinsight.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

import java.util.List;

public class ThreeColumnListCard extends CardWithList {
    public ThreeColumnListCard(Context context) {
        super(context);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.card_list_three_column_item;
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
        TextView countText = (TextView) convertView.findViewById(R.id.count);
        TextView totalCount = (TextView) convertView.findViewById(R.id.value);

        ThreeColumnItem columnItem = (ThreeColumnItem) item;

        titleText.setText(columnItem.title);
        countText.setText(columnItem.count);
        totalCount.setText(columnItem.total);

        return convertView;
    }

    /**
     * Row i takes values[i][0] as its count and values[i][1] as its total and keeps its title; the
     * adapter must already hold at least values.length rows.
     */
    public void setValues(String values[][]) {
        for (int i = 0; i < values.length; i++){
            ThreeColumnItem item = (ThreeColumnItem) adapter.getItem(i);

            item.count = values[i][0];
            item.total = values[i][1];
        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View root) {
        super.setupInnerViewElements(parent, root);

        // Assumes at least three rows, each with a count that parses as an int; a null or
        // non-numeric count throws NumberFormatException. E.g. counts "5", "0" and "2" make row 0
        // green and bold, leave row 1 plain, and make row 2 red and bold.
        for (int i = 0; i < 3; i++) {
            ThreeColumnItem item = (ThreeColumnItem) adapter.getItem(i);
            int count = Integer.parseInt(item.count);

            if (count > 0) {
                // getChildAt indexes the list's current child views, so row i must already be laid
                // out as the list's i-th child.
                View listObject = listView.getChildAt(i);
                TextView countText = (TextView) listObject.findViewById(R.id.count);
                TextView totalText = (TextView) listObject.findViewById(R.id.value);

                // first row in green, the others in red
                if (i == 0) {
                    countText.setTextColor(Color.rgb(52, 224, 72));
                    totalText.setTextColor(Color.rgb(52, 224, 72));
                } else {
                    countText.setTextColor(Color.RED);
                    totalText.setTextColor(Color.RED);
                }

                countText.setTypeface(null, Typeface.BOLD);
                totalText.setTypeface(null, Typeface.BOLD);
            }
        }
    }

    class ThreeColumnItem extends DefaultListObject {
        public String title;
        public String count;
        public String total;

        public ThreeColumnItem(Card parent) {
            super(parent);
        }
    }
}
