/*
 * Progress bar that reserves a row above the bar for an indicator drawable and draws a marker and
 * two labels for each ItemData set through setProgressDate. onMeasure adds the indicator's height.
 * onDraw moves the progress layers below that row, sizes the fill from the last item's value
 * through updateProgressBar and lets ProgressBar draw. It then translates the canvas per item to
 * draw circles or a line, the item's text at the bottom and a start label or percentage at the
 * top. Every valueProgress must parse as an int, and markers and labels appear only when an
 * indicator drawable exists.
 */
package com.sollenia.workbench.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.sollenia.workbench.R;
import com.sollenia.workbench.data.ItemData;

import java.util.ArrayList;

import oa.library.utils.ViewUtils;

public class SaundProgressBar extends ProgressBar {

    /**
     * Text Paint object
     */
    private TextPaint mTextPaint;
    /**
     * Paint for each item's getValue() text on the bottom edge; onDraw sets its color per item.
     */
    private TextPaint mTextDatePaint;
    /**
     * Drawable to display indicator
     */
    private Drawable mIndicator;


    /**
     * Items in draw order: the first is the start and the last sets the fill. It starts empty, so
     * drawing with no items is valid.
     */
    private ArrayList<ItemData> progressDate=new ArrayList<>();

    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These defaults are then overwritten from the styleable attributes, with 10 as the
        // fallback size.
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.density = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10);

        mTextDatePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextDatePaint.density = getResources().getDisplayMetrics().density;
        mTextDatePaint.setColor(Color.WHITE);
        mTextDatePaint.setTextAlign(Paint.Align.CENTER);
        mTextDatePaint.setTextSize(10);

        linePaint=new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(Color.parseColor("#ffffff"));
        linePaint.setStrokeWidth(3);

        circle1=new Paint();
        circle1.setColor(Color.parseColor("#098CFC"));
        circle1.setAntiAlias(true);

        circle2=new Paint();
        circle2.setColor(Color.WHITE);
        circle2.setAntiAlias(true);

        circle3=new Paint();
        circle3.setColor(Color.parseColor("#24BD48"));
        circle3.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SaundProgressBar, defStyle, 0);
        if(typedArray != null) {
            mTextPaint.setTextSize(typedArray.getDimension(R.styleable.SaundProgressBar_textSize, 10));
            mTextPaint.setColor(typedArray.getColor(R.styleable.SaundProgressBar_textProgressColor, Color.WHITE));


            mTextDatePaint.setTextSize(typedArray.getDimension(R.styleable.SaundProgressBar_textdateSize, 10));
            mTextDatePaint.setColor(typedArray.getColor(R.styleable.SaundProgressBar_textDateColor, Color.WHITE));

            mIndicator = typedArray.getDrawable(R.styleable.SaundProgressBar_progressIndicator);
            if (mIndicator != null)
                mIndicator.setBounds(0, 0, mIndicator.getIntrinsicWidth(), mIndicator.getIntrinsicHeight());
            typedArray.recycle();
        }
    }

    public void setProgressIndicator(Drawable drawable) {
        mIndicator = drawable;
    }

    /**
     * onDraw sets mTextPaint's color for every item it draws, which replaces this color.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
    }

    public void setTextBold(boolean isBold) {
        mTextPaint.setFakeBoldText(isBold);
    }

    public void setTextAlign(Paint.Align align) {
        mTextPaint.setTextAlign(align);
    }

    /**
     * The new paint is used as given; the constructor's density, alignment and size are not copied
     * onto it.
     */
    public void setPaint(TextPaint paint) {
        mTextPaint = paint;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 将底部Indicator的高度加上
        if (mIndicator != null) {
            // The extra height is the indicator's bounds height, the same amount onDraw uses to
            // push the progress layers down.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getIndicatorHeight());
        }
    }

    /**
     * Get the width of Indicator
     *
     * @return indicator width
     */
    private int getIndicatorWidth() {
        if (mIndicator == null)
            return 0;

        return mIndicator.copyBounds().width();

    }

    /**
     * Get the height of Indicator
     *
     * @return indicator height
     */
    private int getIndicatorHeight() {
        if (mIndicator == null)
            return 0;

        return mIndicator.copyBounds().height();
    }

    /**
     * circle1 and circle2 form the first item's ring and inner dot; circle3 is the last item's dot
     * at value 100, and linePaint draws its tick otherwise.
     */
    Paint circle1;
    Paint circle2;
    Paint circle3;
    private Paint linePaint;


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Drawable dr = getProgressDrawable();

        if (mIndicator != null) {
            // Each layer's top edge moves down to the indicator height so the bar is drawn under
            // the indicator row.
            if(dr instanceof LayerDrawable) {
                LayerDrawable layer = (LayerDrawable) dr;
                for(int i=0; i<layer.getNumberOfLayers(); i++) {
                    layer.getDrawable(i).getBounds().top = getIndicatorHeight();
                    layer.getDrawable(i).getBounds().bottom = layer.getDrawable(i).getBounds().height() + getIndicatorHeight();
                }
            }else if(dr != null){
                dr.getBounds().top = mIndicator.getIntrinsicHeight();
                dr.getBounds().bottom = dr.getBounds().height() + getIndicatorHeight();
            }
        }

        // 更新ProgressBar的绘制内容，需要每次更新
        updateProgressBar();
        // updateProgressBar has already set the fill bounds, so ProgressBar draws the fill just
        // computed.
        super.onDraw(canvas);
        // 只负责Indicator的绘制
        if (mIndicator != null) {
            // The canvas is saved and restored around every item, so each item is translated
            // from the same origin.
            for (int i=0;i<progressDate.size();i++) {
                canvas.save();
                int left=0;
                if(dr instanceof LayerDrawable) {
                    // With a progress layer, left is that layer's right edge as sized by
                    // updateProgressBar, the same x for each item.
                    Drawable dr2 = ((LayerDrawable) dr).findDrawableByLayerId(R.id.progress);
                    if (dr2 != null) {
                        left = dr2.getBounds().right;
                    } else {
                        // Without a progress layer, each item moves to its own value as a percent
                        // of the drawable's right edge. For example, with values 30 then 70 and
                        // right = 500, the second item is at 70% of 500, which is 350.
                        float percent = Integer.parseInt(progressDate.get(i).getValueProgress());
                        left = Math.round(dr.getBounds().right * (percent / 100f));
                    }
                }else{
                    if(dr != null)
                        left = dr.getBounds().right;
                }


                // Centers the item on x = left, shifted by the left padding: left 350, indicator
                // width 40 and padding 16 give 346. Width is halved in integer arithmetic.
                canvas.translate(left - getIndicatorWidth() / 2 + getPaddingLeft(), 0);
                // The indicator drawable appears only at the last item, and only when there are
                // two or more items.
                if(progressDate.size() > 1) {
                    if (i == progressDate.size() - 1) {
                        mIndicator.draw(canvas);
                    }
                }
                // Marker y is the measured height / 2.25 plus top padding. The first item gets a
                // 3dp ring with a 1.75dp inner dot. The last item gets a dot at value 100, or
                // otherwise a line from 1.3 indicator heights above the bottom down to the bottom
                // padding. Middle items get no marker.
                if(i==0){
                    canvas.drawCircle(getIndicatorWidth() / 2, getMeasuredHeight() / 2.25f + getPaddingTop(), ViewUtils.dip2pxInt(getContext(), 3), circle1);
                    canvas.drawCircle(getIndicatorWidth() / 2, getMeasuredHeight() / 2.25f + getPaddingTop(), ViewUtils.dip2pxInt(getContext(), 1.75f), circle2);
                }
                else if(i==progressDate.size()-1) {
                    if(Integer.parseInt(progressDate.get(progressDate.size() - 1).getValueProgress()) == 100){
                        canvas.drawCircle(getIndicatorWidth() / 2,getMeasuredHeight() / 2.25f + getPaddingTop(), ViewUtils.dip2pxInt(getContext(), 3),circle3);
                    }else
                        canvas.drawLine(getIndicatorWidth() / 2,getMeasuredHeight() - getIndicatorHeight() * 1.3f,getIndicatorWidth() / 2,getMeasuredHeight() - getPaddingBottom(),linePaint);
                }

                // The bottom label's baseline is the measured height; an only item and a first
                // item share one color, and the last and middle items each get their own.
                if(progressDate.size()==1){
                    mTextDatePaint.setColor(Color.parseColor("#098CFC"));
                    canvas.drawText(progressDate.get(0).getValue(), getIndicatorWidth() / 2, getMeasuredHeight(), mTextDatePaint);

                }else if (i == progressDate.size() - 1) {
                    mTextDatePaint.setColor(Color.parseColor("#FF2C3239"));
                    canvas.drawText(progressDate.get(i).getValue(), getIndicatorWidth() / 2, getMeasuredHeight(), mTextDatePaint);
                }
                else if(i==0) {
                    mTextDatePaint.setColor(Color.parseColor("#098CFC"));
                    canvas.drawText(progressDate.get(0).getValue(), getIndicatorWidth() / 2, getMeasuredHeight(), mTextDatePaint);
                }
                else {
                    mTextDatePaint.setColor(Color.parseColor("#8B8F93"));
                    canvas.drawText(progressDate.get(i).getValue(), getIndicatorWidth() / 2, getMeasuredHeight(), mTextDatePaint);
                }

                // The top label's baseline is indicator height / 1.8 + 1, e.g. 21 for a 36px
                // indicator. The first or only item shows the fixed start text; the others show
                // value / max as a rounded percent, so 70 of max 200 prints 35%.
                if(progressDate.size()==1){
                    mTextPaint.setColor(Color.parseColor("#098CFC"));
                    canvas.drawText("开始", getIndicatorWidth() / 2, (getIndicatorHeight() / 1.8f) + 1, mTextPaint);

                }else if (i == progressDate.size() - 1) {
                    mTextPaint.setColor(Color.WHITE);
                    canvas.drawText(Math.round(getScale(Integer.parseInt(progressDate.get(i).getValueProgress())) * 100) + "%", getIndicatorWidth() / 2, (getIndicatorHeight() / 1.8f) + 1, mTextPaint);

                }
                else if(i==0) {
                    mTextPaint.setColor(Color.parseColor("#098CFC"));
                    canvas.drawText("开始", getIndicatorWidth() / 2, (getIndicatorHeight() / 1.8f) + 1, mTextPaint);

                }
                else {
                    mTextPaint.setColor(Color.parseColor("#FF9DA7AC"));
                    canvas.drawText(Math.round(getScale(Integer.parseInt(progressDate.get(i).getValueProgress())) * 100) + "%", getIndicatorWidth() / 2, (getIndicatorHeight() / 1.8f) + 1, mTextPaint);
                }
                canvas.restore();
            }
        }
    }

    /**
     * No invalidate here, so the new items show on the next redraw, such as the one setProgress
     * requests.
     */
    public void setProgressDate(ArrayList<ItemData> progressDate) {
        this.progressDate = progressDate;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // 每次更新进度时调用invalidate(), 主要在这里更新Indicator位置和ProgressBar的绘制
        invalidate();
    }

    /**
     * Get the process scale
     *
     * @param progress
     */
    private float getScale(int progress) {
        // A non-positive max gives 0, so labels read 0% and the fill is empty.
        return getMax() > 0 ? (float) progress / (float) getMax() : 0;
    }

    /**
     * 设置ProgressBar的进度，和绘制内容
     */
    private void updateProgressBar() {
        Drawable dr = getProgressDrawable();
        if(dr instanceof LayerDrawable) {
            LayerDrawable layer = (LayerDrawable) dr;
            // With no items, progressTotal stays 0 and the fill gets zero width.
            int progressTotal=0;
            // The fill is the last item's value, as values are cumulative positions. For example,
            // items of 30 and 70 with max 100 fill 70% of the bar.
            for (int i=0;i<progressDate.size();i++)
                progressTotal=Integer.parseInt(progressDate.get(i).getValueProgress());
            float scale = getScale(progressTotal);
            Drawable d = layer.findDrawableByLayerId(R.id.progress);
            // The fill is scaled from the whole layer width and rounded: width 500 at scale 0.7
            // gives 350, width 333 at scale 0.5 gives 167.
            int progressBarWidth = layer.getBounds().right - layer.getBounds().left;
            if (d != null) {
                Rect bounds = d.getBounds();
                bounds.right = bounds.left + (int) (progressBarWidth * scale + 0.5f);
                d.setBounds(bounds);
            }

            // The pattern layer follows the fill, inset 1px per side when there is room: fill
            // 0..350 gives 1..349, while 0..0 stays 0..0. Without a progress layer, the pattern is
            // sized like a fill itself.
            Drawable logo = layer.findDrawableByLayerId(R.id.pattern);
            if (logo != null) {
                if (d != null) {
                    Rect rect = d.copyBounds();
                    int left = rect.left;
                    int right = rect.right;
                    if (left + 1 <= right) {
                        left = left + 1;
                    }
                    if (right > 0) {
                        right = right - 1;
                    }
                    rect.left = left;
                    rect.right = right;
                    logo.setBounds(rect);
                } else {
                    Rect bounds = logo.getBounds();
                    bounds.right = bounds.left + (int) (progressBarWidth * scale + 0.5f);
                    logo.setBounds(bounds);
                }
            }
        }
    }

}
