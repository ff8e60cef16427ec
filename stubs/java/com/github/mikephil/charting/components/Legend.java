/* Stand-in for MPAndroidChart's Legend (not served): the chart's legend (not drawn by this stand-in). */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
