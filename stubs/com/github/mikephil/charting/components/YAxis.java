// Stand-in for MPAndroidChart 3.0.0-beta1's YAxis: a vertical axis, with the limit lines drawn across the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
