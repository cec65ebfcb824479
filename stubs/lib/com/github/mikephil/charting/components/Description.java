// Stand-in for MPAndroidChart (not served): the chart's description label (this stand-in draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
