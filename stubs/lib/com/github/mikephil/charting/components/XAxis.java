// Stand-in for MPAndroidChart (not served): the x axis (labels under the bars).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
