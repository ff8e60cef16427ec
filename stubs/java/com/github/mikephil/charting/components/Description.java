/* Stand-in for MPAndroidChart's Description (not served): the chart's caption (not drawn by this stand-in). */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
