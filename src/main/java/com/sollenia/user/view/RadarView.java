/*
 * Draws a radar chart. onSizeChanged derives the centre and radius from the view's size. onDraw
 * then paints five concentric rings, one spoke per category with its title beyond the tip, and a
 * gradient-filled polygon whose vertices sit along each spoke at that data value's fraction of
 * maxValue. Text and dot sizes scale with the screen width, which init reads once. setData asks
 * for a redraw; the other setters only change state read on the next draw.
 */
package com.sollenia.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 雷达图
 */
public class RadarView extends View {
    /**
     * Number of spokes; init resets it to the shorter of data and titles, which is 8 for the
     * defaults here.
     */
    private int count = 8;   //个数
    /**
     * Spacing between spokes in radians, computed once at field initialisation from count 8: 2π/8
     * ≈ 0.785, i.e. 45°. Spoke i points at angle*i from the positive x axis, turning clockwise on
     * screen because canvas y grows downward.
     */
    private float angle = (float) (Math.PI * 2 / count);  //角度
    /**
     * Outer ring radius and spoke length, set in onSizeChanged; it stays 0 until the view has been
     * given a size.
     */
    private float radius;  //网格最大半径
    private int centerX;    //中心X轴位置
    private int centerY;    //中心Y轴位置
    private String[] titles = {"贡献", "计划", "沟通", "潜力", "效率", "专业", "分享", "敬业"};
    /**
     * Values for each spoke, matched to titles by index and divided by maxValue when drawn.
     */
    private Double[] data = {0d, 0d, 0d, 0d, 0d, 0d, 0d, 0d};    //数据百分比
    private String[] graduationValue = {"0", "20", "40", "60", "80", "100"};
    private float maxValue = 100f;    //数据最大值
    private Paint mainPaint;
    private Paint valuePaint;
    private Paint valueDotPaint;
    private Paint centerPaint;
    private Paint titlePaint;
    int screenWidth;
    int screenHeight;
    /**
     * Multiples of the ring step, rewritten on every drawCircle pass.
     */
    private float curR4;
    private float curR7;
    private float curR10;
    /**
     * Pixel size used as the spoke-tip dot radius and as the downward shift of titles: 0.94% of
     * screen width, e.g. 1080 px wide gives (int) 10.15 = 10.
     */
    private int ten;
    private Context context;

    public RadarView(Context context) {
        super(context);
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes the text from the screen width rather than the view size, e.g. a 1080 px screen gives
     * (int) 38.88 = 38 px titles and 38 * 1.4 ≈ 53 px centre text.
     */
    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ten = (int) (0.0094 * screenWidth);
        int mTextFont = (int) (0.036 * screenWidth);
        // Keeps drawLines and drawRegion from indexing past the end of either array when both are
        // set up this way.
        count = Math.min(data.length, titles.length);
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(Color.parseColor("#EEF3F5"));
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(2);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.parseColor("#00BF33"));
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        valueDotPaint = new Paint();
        valueDotPaint.setAntiAlias(true);
        valueDotPaint.setColor(Color.parseColor("#00BF33"));
        valueDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);


        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(mTextFont);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setColor(Color.parseColor("#9DA7AC"));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setTextSize(mTextFont * 1.4f);
        centerPaint.setStyle(Paint.Style.FILL);
        // Only the last setStyle call takes effect, so centre text is drawn stroked.
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setColor(Color.parseColor("#2C3239"));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses 80% of half the smaller side so titles have room outside the rings, e.g. a 600x400
        // view gives 400 / 2 * 0.8 = 160 px.
        radius = Math.min(h, w) / 2.0f * 0.8f;
        centerX = w / 2;
        centerY = h / 2;
        // Requests a redraw so the chart is laid out again for the new centre and radius.
        postInvalidate();
    }

    /**
     * Rings and spokes are painted first so the value polygon drawn last covers them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制
        drawCircle(canvas);

        //框框
        drawLines(canvas);

        //分值
        drawRegion(canvas);
    }

    //绘制蜘蛛丝
    private void drawCircle(Canvas canvas) {
        Path path = new Path();
        // Ring step is one fifth of the radius, so the rings fall at 1/5 through 5/5 and the
        // outermost one meets the spoke tips.
        float r = radius / 5;
        for (int i = 1; i < 6; i++) {
            float curR = r * i;
            curR4 = r * 4;
            curR7 = r * 7;
            curR10 = r * 10;
            for (int j = 1; j < 6; j += 2) {
                if (j == 0) {
                    path.moveTo(centerX + curR, centerY);
                }
            }
            canvas.drawCircle(centerX, centerY, curR, mainPaint);
        }
    }



    //绘制蜘蛛丝
    private void drawLines(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            // Spoke tip on the outer ring, e.g. i = 2 gives angle π/2, so the tip is at (centerX,
            // centerY + radius), straight down.
            float x = (float) (centerX + radius * Math.cos(angle * i));
            float y = (float) (centerY + radius * Math.sin(angle * i));
            path.lineTo(x, y);
            canvas.drawPath(path, mainPaint);

            // The title is drawn in the same loop so it uses this spoke's index and tip position.
            drawTitles(canvas, i, x, y);
        }
    }

    /**
     * Pushes the title outward from the spoke tip along the spoke direction, horizontally by its
     * own width and vertically by the font height. It then centres the text on that point and
     * drops it by ten. For example, spoke 0 (angle 0) with a 76 px wide title gives textX = x + 76
     * - 38 = x + 38 and textY = y + ten.
     */
    private void drawTitles(Canvas canvas, int i, float x, float y) {
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;

        Rect rect = new Rect();
        titlePaint.getTextBounds(titles[i], 0, titles[i].length(), rect);
        int textWidth = rect.width();

        float textX = (float) (x + textWidth * Math.cos(angle * i)) - textWidth / 2;
        float textY = (float) (y + fontHeight * Math.sin(angle * i)) + ten;
        canvas.drawText(titles[i], textX, textY, titlePaint);

    }

    /**
     * Centres the text on the chart centre: it shifts left by half its measured width and puts the
     * baseline half its measured height below centerY.
     */
    private void drawCentralValue(Canvas canvas) {
        String text = "476";        //中心值
        Rect rect = new Rect();
        centerPaint.getTextBounds(text, 0, text.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        canvas.drawText(text, centerX - textWidth / 2, centerY + textHeight / 2, centerPaint);
    }

    //绘制点及填充颜色
    private void drawRegion(Canvas canvas) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            double percent = data[i] / maxValue;
            float x = (float) (centerX + radius * Math.cos(angle * i) * percent);
            float y = (float) (centerY + radius * Math.sin(angle * i) * percent);

            valueDotPaint.setColor(Color.parseColor("#EEF3F5"));
            // The dot colour is set again on every pass, and the dot sits on the outer ring tip
            // regardless of the data value.
            canvas.drawCircle((float) (centerX + radius * Math.cos(angle * i)),
                    (float) (centerY + radius * Math.sin(angle * i)), ten, valueDotPaint);
            if (i == 0) {
                // For i = 0, sin(0) = 0, so y already equals centerY and the polygon starts on the
                // horizontal spoke.
                path.moveTo(x, centerY);
            } else {
                path.lineTo(x, y);
            }


        }
        // Joins the last vertex back to the first so the filled region is a closed polygon.
        path.close();

        //渐变
        LinearGradient shader = new LinearGradient(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius,
                new int[]{Color.parseColor("#FF89E8D1"), Color.parseColor("#9971DEDB"), Color.parseColor("#8A7CB9E3")}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        // The gradient runs diagonally across the chart's bounding square from top-left to
        // bottom-right, with three colour stops at 0, 0.5 and 1. CLAMP repeats the end colours
        // beyond that square.
        valuePaint.setShader(shader);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.drawPath(path, valuePaint);
    }

    /**
     * Does not redraw; drawTitles indexes this array up to count - 1, so it needs at least count
     * entries.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    /**
     * drawRegion reads data[i] for every i below count, so the array needs at least count entries.
     */
    public void setData(Double[] data) {
        this.data = data;
        postInvalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Takes effect on the next draw; it does not request one.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
    public void setMainPaintColor(int color) {
        mainPaint.setColor(color);
    }

    public void setTextPaintColor(int color) {
        titlePaint.setColor(color);
    }

    public void setValuePaintColor(int color) {
        valuePaint.setColor(color);
    }
}
