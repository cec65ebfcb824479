// Stand-in for MPAndroidChart (not served): the y axis (labels left of the bars).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
