/*
 * A read-only note row with the same title, divider lines and arrow as NoteCellView, but a
 * TextView in place of the EditText. It reads NoteCellView's styleable attributes except the
 * maximum length, mapping the visibility attributes through the same ordinal scheme. It has no
 * click handling; callers set and read the text and its color directly.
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

public class NoteDetailView extends LinearLayout {
    private TextView mTitleView;
    private View     mTopView;
    private View     mBottomView;
    private ImageView mRightArrow;
    private TextView text_view;

    public NoteDetailView(Context context) {
        this(context,null);
    }

    public NoteDetailView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context,AttributeSet attrs){

        LayoutInflater.from(context).inflate(R.layout.note_detail_view, this, true);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mTopView = findViewById(R.id.top_line);
        mBottomView = findViewById(R.id.bottom_line);
        mRightArrow = (ImageView) findViewById(R.id.right_arrow);
        text_view = (TextView) findViewById(R.id.text_view);

        // Reuses the NoteCellView attribute set, so both views accept the same XML attribute
        // names. Lines default to visible and the arrow to gone.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NoteCellView,
                0, 0);
        try {
            CharSequence title = typedArray.getText(R.styleable.NoteCellView_cellTitle);
            mTitleView.setText(title);

            int topLine = typedArray.getInt(R.styleable.NoteCellView_showTopLine, Visibility.VISIBLE.ordinal());
            setViewVisibility(mTopView,topLine);
            int bottomLine = typedArray.getInt(R.styleable.NoteCellView_showBottomLine,Visibility.VISIBLE.ordinal());
            setViewVisibility(mBottomView,bottomLine);
            int rightArrow = typedArray.getInt(R.styleable.NoteCellView_showRightArrow,Visibility.GONE.ordinal());
            setViewVisibility(mRightArrow,rightArrow);

        } finally {
            typedArray.recycle();
        }
    }

    public void setText(String text){
        text_view.setText(text);
    }

    public void setTextColor(int color){
        text_view.setTextColor(color);
    }

    public String getText() {
        return text_view.getText().toString();
    }

    /**
     * Takes a View constant such as View.GONE, not a Visibility ordinal.
     */
    public void showRightArrow(int visibility){
        mRightArrow.setVisibility(visibility);
    }

    /**
     * Ordinal 0 gives VISIBLE, 1 INVISIBLE and 2 GONE. Any other value falls back to VISIBLE.
     */
    private void setViewVisibility(View view, int type) {
        if (type == Visibility.VISIBLE.ordinal()) {
            view.setVisibility(VISIBLE);
        } else if (type == Visibility.INVISIBLE.ordinal()) {
            view.setVisibility(INVISIBLE);
        } else if (type == Visibility.GONE.ordinal()) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    private enum Visibility{
        VISIBLE,
        INVISIBLE,
        GONE
    }
}
