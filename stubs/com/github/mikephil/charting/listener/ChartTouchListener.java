// Stand-in for MPAndroidChart 3.0.0-beta1's ChartTouchListener: only the gesture kinds it reports.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
