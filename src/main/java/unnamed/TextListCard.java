/*
 * Shows a headerless card whose rows each hold one line of text. setupChildView finds the name
 * view in the row layout named by getChildLayoutId and fills it from the row's TextItem, while
 * initCardHeader and initChildren supply no header and no rows.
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

public class TextListCard extends CardWithList {
    public TextListCard(Context context) {
        super(context);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.card_list_text_item;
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
    public View setupChildView(int position, ListObject item, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView.findViewById(R.id.name);
        // Every row must be a TextItem, or this cast throws ClassCastException.
        textView.setText(((TextItem) item).text);

        return convertView;
    }

    class TextItem extends DefaultListObject {
        public String text;

        public TextItem(Card parent) {
            super(parent);
        }
    }
}
