/* Stand-in for MPAndroidChart's YAxis (not served): a vertical axis; its grid lines are drawn across the plot. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
