/*
 * Draws 27 index characters in one centred column, splitting the view's height into equal cells.
 */
package oa.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Side bar showing the index letters "#" and A to Z from top to bottom.
 */
public class LetterSortBar extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterSortBar(Context context) {
        this(context, null);
    }

    public LetterSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF6A88A1"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each cell is the height over 27: a 540 px bar gives 20 px cells.
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // Baseline at the cell top plus half of cell height plus text size, which roughly
            // centres the glyphs; with 20 px cells and 16 px text the first baseline is 18.
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f,
                    cell * i + (cell + mPaint.getTextSize()) / 2f, mPaint);
        }
    }
}
