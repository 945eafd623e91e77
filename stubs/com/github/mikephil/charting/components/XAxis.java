// Stand-in for MPAndroidChart 3.0.0-beta1's XAxis: the horizontal axis (the stand-in draws no x labels).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
