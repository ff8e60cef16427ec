/*
 * A reusable settings-style row. It shows a title, a value text, top and bottom divider lines and
 * an optional right arrow, all inflated from a layout. At construction the layout is built, then
 * XML attributes set the title and the starting visibility of the lines and arrow. Public methods
 * change the value text, its color and the visibilities at runtime.
 */
package com.sollenia.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.R;

public class CellView extends LinearLayout {

    private TextView mTitleView;
    private TextView mTextView;
    private View mTopView;
    private View mBottomView;
    private ImageView mRightArrow;

    /**
     * Runs from the three-argument constructor after super. The layout is inflated with
     * attachToRoot true, so its children sit directly under this LinearLayout before findViewById
     * looks them up.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.cell_view, this, true);

        mTitleView = (TextView) findViewById(R.id.title_tv);
        mTextView = (TextView) findViewById(R.id.text_view);
        mTopView = findViewById(R.id.top_line);
        mBottomView = findViewById(R.id.bottom_line);
        mRightArrow = (ImageView) findViewById(R.id.right_arrow);


        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attributeSet, R.styleable.CellView, 0, 0);
        try{
            // If the attribute is absent, getText returns null and the title is left blank.
            CharSequence charSequence = styledAttributes.getText(R.styleable.CellView_cellTitle);
            mTitleView.setText(charSequence);

            // By default both divider lines are visible and the arrow is hidden.
            int show = styledAttributes.getInt(R.styleable.CellView_showTopLine,
                    Visibility.VISIBLE.ordinal());
            setViewVisibility(mTopView, show);

            show = styledAttributes.getInt(R.styleable.CellView_showBottomLine,
                    Visibility.VISIBLE.ordinal());
            setViewVisibility(mBottomView, show);

            show = styledAttributes.getInt(R.styleable.CellView_showRightArrow,
                    Visibility.GONE.ordinal());
            setViewVisibility(mRightArrow, show);
        }finally {
            // Recycling in finally frees the TypedArray even if a lookup throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Expects a View constant such as View.GONE, not a Visibility ordinal.
     */
    public void setmRightArrowVisiblity(int visibility) {
        mRightArrow.setVisibility(visibility);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }


    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * Always returns a String, since TextView.getText() is converted with toString().
     */
    public String getText() {
        return mTextView.getText().toString();
    }

    public CellView(Context context) {
        this(context, null);
    }

    public CellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }

    /**
     * These runtime setters take View.VISIBLE, INVISIBLE or GONE directly. Only the XML path goes
     * through the enum ordinals.
     */
    public void showTopLine(int visibility) {
        mTopView.setVisibility(visibility);
    }

    public void showBottomLine(int visibility) {
        mBottomView.setVisibility(visibility);
    }

    public void showRightArrow(int visibility) {
        mRightArrow.setVisibility(visibility);
    }

    /**
     * Maps an attribute integer to a View constant by ordinal: 0 is VISIBLE, 1 is INVISIBLE and 2
     * is GONE. Any other number falls back to VISIBLE.
     */
    private void setViewVisibility(View view, int visibile) {
        if (visibile == Visibility.VISIBLE.ordinal()) {
            view.setVisibility(VISIBLE);
        } else if (visibile == Visibility.INVISIBLE.ordinal()) {
            view.setVisibility(INVISIBLE);
        } else if (visibile == Visibility.GONE.ordinal()) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * The order of these constants fixes their ordinals, 0, 1 and 2. Reordering them changes how
     * stored attribute values are read.
     */
    private enum Visibility {
        VISIBLE,
        INVISIBLE,
        GONE
    }
}
