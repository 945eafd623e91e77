/*
 * Chart axis formatter that truncates an axis value to an int and uses it as an index into the
 * labels array, so 2.7 shows labels[2], while values outside 0 to length minus 1 throw
 * ArrayIndexOutOfBoundsException. Each lookup is also logged at debug level.
 */
package unnamed;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

public class StringAxisFormatter implements AxisValueFormatter {
    private static final String logTag = StringAxisFormatter.class.getSimpleName();

    private String[] labels;

    public StringAxisFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Log.d(logTag, "getFormattedValue - value - " + value);
        Log.d(logTag, "formatted value - " + this.labels[(int) value]);
        return this.labels[(int) value];
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }
}
