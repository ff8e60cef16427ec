/*
 * A RelativeLayout that measures itself as a square whose side is the width offered by its parent,
 * ignoring the height it is offered.
 */
package oa.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {
	public SquareItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareItemLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so
		// a parent offering AT_MOST 300 wide gives a 300 by 300 exact measure, while an
		// unspecified width gives zero.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		// Use the width for both dimensions to keep the item square
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
