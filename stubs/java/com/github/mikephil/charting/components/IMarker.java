/* Stand-in for MPAndroidChart's IMarker (not served): what a chart draws at a highlighted value. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

    void refreshContent(Entry entry, Highlight highlight);

    /** Draws the marker with its bottom centre at (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
