/*
 * Reserves a strip below each list row but the last and paints a rectangle of one colour into it.
 * getItemOffsets makes the room and onDraw fills it at each visible child's bottom edge. Both skip
 * the same rows, so a change to one rule has to be made in the other too.
 */
package oa.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a one-pixel line of the given colour under every row of a vertical list except the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    private DividerItemDecoration(Context context, @ColorInt int color) {
        mPaint.setColor(color);
        // Half a density unit, truncated and never below 1 pixel: density 1.0 gives 0 and then 1,
        // 3.0 gives 1, and 4.0 gives 2.
        mHeight = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
    }

    public static DividerItemDecoration create(Context context, @ColorInt int color) {
        return new DividerItemDecoration(context, color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without an adapter position, such as rows being removed, and the last row get no
        // room.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding the bottom margin and the translation keeps the line under the row while the
            // row is offset or animating.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
