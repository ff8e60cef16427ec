/*
 * A TextView that draws one node of a stage bar. Its label text sits below a dot drawn in the top
 * padding, with lines out to the left and right edges. setStepCount fixes the node width to an
 * equal share of the screen, and the flag setters choose the colours. The first and last flags
 * leave out the outer lines. state() ranks complete above in hand, and in hand above not started.
 */
package com.sollenia.achievements.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One node of a horizontal stage bar: a dot joined to its neighbours by lines, its state below.
 * Done parts are green, the stage in hand is orange, the rest grey.
 */
public class AuditProgressView extends TextView {
    private static final int DONE = Color.parseColor("#24B684");
    private static final int IN_HAND = Color.parseColor("#ECA542");
    private static final int TODO = Color.parseColor("#D8DDE1");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount = 1;
    private boolean currentComplete, nextComplete, inHand, firstStep, lastStep;

    public AuditProgressView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(12);
        // The 24dp top padding is the dot's band: onDraw centres the dot at half of it (12dp) with
        // a radius of a sixth (4dp).
        setPadding(0, Math.round(24 * dp), 0, Math.round(4 * dp));
        paint.setStrokeWidth(2 * dp);
    }

    public void setStepCount(int stepCount) {
        // Kept at 1 or more, so the width division in onMeasure never divides by zero.
        this.stepCount = Math.max(1, stepCount);
    }

    public void setIsCurrentComplete(boolean complete) {
        currentComplete = complete;
        // The label takes the state colour, except that the not-started grey is swapped for
        // Color.GRAY.
        setTextColor(state() == TODO ? Color.GRAY : state());
    }

    public void setIsNextComplete(boolean complete) {
        nextComplete = complete;
    }

    public void setIsHaveInHhand(boolean inHand) {
        this.inHand = inHand;
        setTextColor(state() == TODO ? Color.GRAY : state());
    }

    private int state() {
        return currentComplete ? DONE : inHand ? IN_HAND : TODO;
    }

    public void setIsFirstStep(boolean first) {
        firstStep = first;
    }

    public void setIsLastStep(boolean last) {
        lastStep = last;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each node takes an equal share of the screen width.
        int width = getResources().getDisplayMetrics().widthPixels;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width / stepCount, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getPaddingTop() / 2f, r = getPaddingTop() / 6f;
        if (!firstStep) {
            // The left line is green when this node is done or in hand; the right line is green
            // when this node or the next is done.
            paint.setColor(currentComplete || inHand ? DONE : TODO);
            canvas.drawLine(0, cy, cx - r, cy, paint);
        }
        if (!lastStep) {
            paint.setColor(nextComplete || currentComplete ? DONE : TODO);
            canvas.drawLine(cx + r, cy, getWidth(), cy, paint);
        }
        paint.setColor(state());
        canvas.drawCircle(cx, cy, r, paint);
        // super draws last, so the label text is painted over the shapes.
        super.onDraw(canvas);
    }
}
