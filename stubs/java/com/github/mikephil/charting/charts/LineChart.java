/* Stand-in for MPAndroidChart's LineChart (not served): draws its lines straight, the y grid and x labels; a tap highlights the nearest value and shows the marker. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private IMarker marker;
    private Highlight highlight;
    /**
     * With this empty default nothing is shown when there are no values, where MPAndroidChart
     * shows its own no-data message.
     */
    private String noDataText = "";
    private boolean touchEnabled = true;
    // plot area and value ranges of the last draw
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Dragging, scaling, borders and the grid background are not offered by this stand-in. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /** Values are drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is kept and marked, where MPAndroidChart keeps all the given
        // highlights.
        highlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    private boolean hasValues() {
        if (data == null) {
            return false;
        }
        boolean any = false;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                if (!Float.isNaN(e.getY())) {
                    any = true;
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        return any;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hasValues()) {
            paint.setColor(0xFF999999);
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float textSize = xAxis.getTextSize() * density;
        left = getPaddingLeft() + 16 * density;
        right = getWidth() - getPaddingRight() - 16 * density;
        top = getPaddingTop() + 8 * density;
        bottom = getHeight() - getPaddingBottom() - (xAxis.isDrawLabelsEnabled() ? textSize * 2 : 8 * density);
        // Only the left axis grid is drawn, as horizontal lines; x grid lines and the right axis
        // are never drawn here, though MPAndroidChart draws both when they are enabled.
        if (axisLeft.isDrawGridLinesEnabled() && axisLeft.getLabelCount() > 1) {
            paint.setColor(axisLeft.getGridColor());
            paint.setStrokeWidth(axisLeft.getGridLineWidth() * density);
            for (int i = 0; i < axisLeft.getLabelCount(); i++) {
                float y = bottom - (bottom - top) * i / (axisLeft.getLabelCount() - 1);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        ILineDataSet first = data.getDataSetByIndex(0);
        // Labels come one per entry of the first data set and always sit under the plot, whatever
        // XAxis.getPosition says; MPAndroidChart spaces them by the label count and puts them at
        // that position, TOP by default.
        if (xAxis.isDrawLabelsEnabled() && first != null) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize);
            for (int i = 0; i < first.getEntryCount(); i++) {
                float x = first.getEntryForIndex(i).getX();
                String label = xAxis.getValueFormatter() != null
                        ? xAxis.getValueFormatter().getFormattedValue(x, xAxis) : String.valueOf((int) x);
                canvas.drawText(label, px(x), bottom + textSize * 1.5f, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getY())) {
                    started = false;
                } else if (started) {
                    path.lineTo(px(e.getX()), py(e.getY()));
                } else {
                    path.moveTo(px(e.getX()), py(e.getY()));
                    started = true;
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        if (highlight != null && marker != null) {
            ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            int index = set == null ? -1 : set.getIndexInEntries((int) highlight.getX());
            if (index >= 0) {
                Entry e = set.getEntryForIndex(index);
                marker.refreshContent(e, highlight);
                marker.draw(canvas, px(e.getX()), py(e.getY()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasValues() || !data.isHighlightEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float best = Float.MAX_VALUE;
            for (int d = 0; d < data.getDataSetCount(); d++) {
                ILineDataSet set = data.getDataSetByIndex(d);
                for (int i = 0; set.isHighlightEnabled() && i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(px(e.getX()) - event.getX());
                    if (!Float.isNaN(e.getY()) && distance < best) {
                        best = distance;
                        nearest = new Highlight(e.getX(), e.getY(), d);
                    }
                }
            }
            highlight = nearest;
            invalidate();
        }
        return true;
    }
}
