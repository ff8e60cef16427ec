/*
 * A text view that centres its compound drawable and its text together by shifting the canvas in
 * onDraw before TextView draws as usual. setImageInView loads a drawable resource and places it on
 * the side chosen by one of four position constants. A left or right drawable is centred by width,
 * and a top drawable is centred by the text's glyph height. A bottom drawable gets no shift.
 */
package oa.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawCenterTextView extends AppCompatTextView {

	public static final int LEFT = 0x01;
	public static final int RIGHT = 0x02;
	public static final int TOP = 0x03;
	public static final int BOTTOM = 0x04;

	public DrawCenterTextView(Context context) {
		super(context);
	}

	public DrawCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// 设置图片位置
	public void setImageInView(int position, int drawableResId) {
		Drawable drawableLeft = this.getResources().getDrawable(drawableResId);
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set
		// here: intrinsic width but minimum height. A position other than the four constants
		// changes nothing.
		drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getMinimumHeight());
		switch (position) {
			case TOP:
				setCompoundDrawables(null, drawableLeft, null, null);
				break;
			case LEFT:
				setCompoundDrawables(drawableLeft, null, null, null);
				break;
			case RIGHT:
				setCompoundDrawables(null, null, drawableLeft, null);
				break;
			case BOTTOM:
				setCompoundDrawables(null, null, null, drawableLeft);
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
			// For example, with a 300 px view, 100 px of text, a 40 px drawable and 10 px padding,
			// the body is 150 and the canvas moves 75 px right.
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}

		Drawable top = getCompoundDrawables()[1];
		if (top != null) {
			float textHeight;
			Rect bounds = new Rect();
			getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
			// The height comes from the glyph bounds of the current text, not the line height, so
			// it changes with which letters are shown.
			textHeight = bounds.height();
			int drawablePadding = getCompoundDrawablePadding();
			int drawableHeight = top.getIntrinsicHeight();
			bodyHeight = textHeight + drawableHeight + drawablePadding;
			canvas.translate(0, (getHeight() - bodyHeight) / 2);
		}

		Drawable right = getCompoundDrawables()[2];
		if (right != null) {
			float textWidth = getPaint().measureText(getText().toString());
			int drawablePadding = getCompoundDrawablePadding();
			int drawableWidth = 0;
			drawableWidth = right.getIntrinsicWidth();
			bodyWidth = textWidth + drawableWidth + drawablePadding;
			// The right padding is set to the leftover width so the text area shrinks to the body
			// width, and then the canvas shifts by half that leftover.
			setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
