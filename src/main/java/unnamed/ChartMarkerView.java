package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.alnozo.followersinsight.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class ChartMarkerView extends MarkerView {

    private static final String TAG = ChartMarkerView.class.getSimpleName();

    private TextView valueView;
    private TextView qualifierView;

    /**
     * Must be non-null when passed in, because refreshContent calls equals on it.
     */
    private String statsType = "";
    private DecimalFormat valueFormat; //using format, ideally 2 decimal places, with below types
    private AxisValueFormatter axisFormatter;

    public ChartMarkerView(Context context, AxisValueFormatter axisValueFormatter, String statsType) {
        super(context, R.layout.layout_chart_markerview);

        valueView = (TextView) findViewById(R.id.valueView);
        qualifierView = (TextView) findViewById(R.id.qualifierView);

        this.statsType = statsType;

        //ensure uses LOCALE_US characters
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        // US symbols keep '.' as the decimal separator on every device locale, e.g. 1.5 shows as
        // "1.50".
        valueFormat = new DecimalFormat("0.00", otherSymbols);

        axisFormatter = axisValueFormatter;

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Log.d(TAG, "refreshContent - stats type description - " + statsType);

        //a stored value of 0.1 is displayed as 0
        float val; //allow us to store value as a float and update to 0 if value is 0.1
        // Exact float match: only a stored 0.1f shows as 0, and nearby values are shown unchanged.
        if (e.getY() == 0.1f) {
            val = 0;
        } else {
            val = e.getY();
        }

        //AVG Eng Rate displays two decimal places
        if (statsType.equals(getResources().getString(R.string.chartlabel_avgengrate)) ||
                statsType.equals(getResources().getString(R.string.qualifier_avgengrate))) {
            Log.d(TAG, "refreshContent - stats type description matches qualifier");

            valueView.setText(valueFormat.format(val) + " " + statsType);
        } else {
            Log.d(TAG, "refreshContent - stats type description DOES NOT matches qualifier");

            valueView.setText(Math.round(val) + " " + statsType); //otherwise display val as Int
        }

        // The x value is shifted down by one before formatting, and no axis is passed to the
        // formatter.
        qualifierView.setText(axisFormatter.getFormattedValue(e.getX()-1, null));
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

}
