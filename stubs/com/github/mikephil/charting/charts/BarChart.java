// Stand-in for MPAndroidChart 3.0.0-beta1's BarChart: a plain view that keeps its data and draws plain bars, limit lines, the marker, or the no-data text; it never zooms or animates.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps the data, axes and listeners. onDraw maps each entry through the axis ranges and the
 * scrolled visible x window into a rectangle. Touches either drag that window or select the bar
 * under the finger, and setData clears that selection.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private int noDataTextColor = Color.BLACK;
    private int maxVisibleCount = 100;
    private boolean dragEnabled = true;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private MarkerView markerView;
    private Highlight highlighted;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float lowestVisibleX = Float.NEGATIVE_INFINITY;
    private float touchX;
    private ChartTouchListener.ChartGesture gesture = ChartTouchListener.ChartGesture.NONE;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library paints a background behind the grid area when this is on; here the flag is
     * dropped.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * The library draws this text on the chart; here it is dropped.
     */
    public void setDescription(String description) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    /** Values are never written on the bars here; the count is only kept. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * Pinch, per-axis scale and double-tap zoom settings are all dropped here; the library zooms
     * on those gestures.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public BarData getData() {
        return data;
    }

    /** New data clears the selection. */
    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Selects the bar at x in the data set (none if there is no bar there), telling the listener if asked. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        BarEntry entry = data == null ? null : entryAt(data.getDataSetByIndex(dataSetIndex), x, 0f);
        highlighted = entry == null ? null : new Highlight(entry.getX(), dataSetIndex);
        if (callListener && selectionListener != null) {
            if (entry == null) selectionListener.onNothingSelected();
            else selectionListener.onValueSelected(entry, highlighted);
        }
        invalidate();
    }

    /** Draws at once: the stand-in has no animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public float getXRange() {
        return xAxis.getAxisMaximum(dataXMax()) - xAxis.getAxisMinimum(0f);
    }

    public float getVisibleXRange() {
        return Math.min(visibleXRangeMaximum, getXRange());
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Scrolls so that the visible window starts at x, as far as the axis allows. */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        visibleXRangeMaximum = Float.MAX_VALUE;
        lowestVisibleX = Float.NEGATIVE_INFINITY;
        invalidate();
    }

    public float getLowestVisibleX() {
        float min = xAxis.getAxisMinimum(0f);
        return Math.max(min, Math.min(lowestVisibleX, min + getXRange() - getVisibleXRange()));
    }

    private float dataXMax() {
        float max = 0f;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) max = Math.max(max, set.getEntryForIndex(j).getX());
        }
        return max;
    }

    private static BarEntry entryAt(IBarDataSet set, float x, float tolerance) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (Math.abs(set.getEntryForIndex(i).getX() - x) <= tolerance) return set.getEntryForIndex(i);
        }
        return null;
    }

    private float toPixelX(float x) {
        return (x - getLowestVisibleX()) / getVisibleXRange() * getWidth();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum(0f);
        float max = axisLeft.getAxisMaximum(data.getYMax());
        return max <= min ? getHeight() : getHeight() - (y - min) / (max - min) * getHeight();
    }

    /**
     * Unlike the library, nothing is drawn for axis lines, axis labels, grid lines, the legend or
     * the description; only bars, limit lines and the marker appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * density, paint);
            }
            return;
        }
        float half = data.getBarWidth() / 2f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                boolean selected = highlighted != null && highlighted.getDataSetIndex() == i && highlighted.getX() == e.getX();
                paint.setColor(selected ? Color.GRAY : set.getColor(j));
                canvas.drawRect(toPixelX(e.getX() - half), toPixelY(e.getY()), toPixelX(e.getX() + half), toPixelY(0f), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = toPixelY(line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(line.getTextColor());
            paint.setTextSize(line.getTextSize() * density);
            canvas.drawText(line.getLabel(), 4 * density, y - 4 * density, paint);
        }
        if (markerView != null && highlighted != null) {
            BarEntry e = entryAt(data.getDataSetByIndex(highlighted.getDataSetIndex()), highlighted.getX(), 0f);
            markerView.draw(canvas, e, highlighted, toPixelX(e.getX()), toPixelY(e.getY()));
        }
    }

    /**
     * A touch starts a gesture; moving drags the visible window when drag is on; lifting without a drag
     * selects the bar under the finger, or nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library, long press, double tap, fling and scale are never reported to the
        // gesture listener.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                gesture = ChartTouchListener.ChartGesture.NONE;
                if (gestureListener != null) gestureListener.onChartGestureStart(event, gesture);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && data != null && event.getX() != touchX) {
                    float dX = event.getX() - touchX;
                    lowestVisibleX = getLowestVisibleX() - dX / getWidth() * getVisibleXRange();
                    touchX = event.getX();
                    gesture = ChartTouchListener.ChartGesture.DRAG;
                    if (gestureListener != null) gestureListener.onChartTranslate(event, dX, 0f);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == ChartTouchListener.ChartGesture.NONE && data != null) {
                    gesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (gestureListener != null) gestureListener.onChartSingleTapped(event);
                    float x = getLowestVisibleX() + event.getX() / getWidth() * getVisibleXRange();
                    BarEntry e = entryAt(data.getDataSetByIndex(0), x, data.getBarWidth() / 2f);
                    highlightValue(e == null ? Float.NaN : e.getX(), 0, true);
                }
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, gesture);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) gestureListener.onChartGestureEnd(event, gesture);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
