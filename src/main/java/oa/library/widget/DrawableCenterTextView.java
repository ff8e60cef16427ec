/*
 * Draws a compound drawable and the text as one block centred in the view by translating the
 * canvas in onDraw and then letting TextView paint normally. setImageInView puts a drawable
 * resource on the left, right, top or bottom, picked by the class's constants. Left and right
 * drawables are centred horizontally from text width plus drawable width plus padding. A top
 * drawable is centred vertically from the text's measured glyph height. A bottom drawable is drawn
 * without any shift.
 */
package oa.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public static final int LEFT = 0x01;
    public static final int RIGHT = 0x02;
    public static final int TOP = 0x03;
    public static final int BOTTOM = 0x04;

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图片（位置）
     */
    public void setImageInView(int position, int drawableResId) {
        Drawable drawable = this.getResources().getDrawable(drawableResId);
        // Bounds must be set because setCompoundDrawables keeps the drawable's own bounds. The
        // width is intrinsic but the height is the minimum height. An unknown position falls
        // through the switch and leaves the current drawables in place.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        switch (position) {
            case LEFT:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case RIGHT:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case TOP:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case BOTTOM:
                setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bodyWidth;
        float bodyHeight;

        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = left.getIntrinsicWidth();
            bodyWidth = textWidth + drawableWidth + drawablePadding;
            // Half the unused width goes on the left. With a 200 px view, 60 px of text, a 24 px
            // icon and 8 px padding, the body is 92, so the shift is 54 px.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        Drawable top = getCompoundDrawables()[1];
        if (top != null) {
            float textHeight;
            Rect bounds = new Rect();
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
            // The text height is taken from the bounds of the actual glyphs, so text without
            // descenders measures shorter.
            textHeight = bounds.height();
            int drawablePadding = getCompoundDrawablePadding();
            int drawableHeight = top.getIntrinsicHeight();
            bodyHeight = textHeight + drawableHeight + drawablePadding;
            // If both a left and a top drawable exist, both translations apply, moving the content
            // on both axes.
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }

        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = right.getIntrinsicWidth();
            bodyWidth = textWidth + drawableWidth + drawablePadding;
            // The leftover width becomes right padding, narrowing the text area to the body width
            // before the same half-leftover shift as the left case.
            setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
