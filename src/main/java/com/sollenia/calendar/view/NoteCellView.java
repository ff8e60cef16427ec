/*
 * An editable note row with a title, top and bottom divider lines, a right arrow and an EditText.
 * XML attributes set the title, the visibility of the lines and the arrow (as ordinals of the
 * private Visibility enum), and a maximum text length that defaults to 100. A click anywhere on
 * the row makes the EditText visible, puts the cursor at the end, focuses it and opens the
 * keyboard when the field was not already shown.
 */
package com.sollenia.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.R;

public class NoteCellView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView mTitleView;
    private View     mTopView;
    private View     mBottomView;
    private ImageView mRightArrow;
    public  EditText mEditText;

    public NoteCellView(Context context) {
        this(context,null);
    }

    public NoteCellView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoteCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context,AttributeSet attrs){
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.note_cell_view, this, true);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mTopView = findViewById(R.id.top_line);
        mBottomView = findViewById(R.id.bottom_line);
        mRightArrow = (ImageView) findViewById(R.id.right_arrow);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NoteCellView,
                0, 0);
        try {
            CharSequence title = typedArray.getText(R.styleable.NoteCellView_cellTitle);
            mTitleView.setText(title);

            // Attribute values are Visibility ordinals (0 visible, 1 invisible, 2 gone), not View
            // constants. The lines default to visible and the arrow to gone.
            int topLine = typedArray.getInt(R.styleable.NoteCellView_showTopLine, Visibility.VISIBLE.ordinal());
            setViewVisibility(mTopView,topLine);
            int bottomLine = typedArray.getInt(R.styleable.NoteCellView_showBottomLine,Visibility.VISIBLE.ordinal());
            setViewVisibility(mBottomView,bottomLine);
            int rightArrow = typedArray.getInt(R.styleable.NoteCellView_showRightArrow,Visibility.GONE.ordinal());
            setViewVisibility(mRightArrow,rightArrow);

            int maxLenth = typedArray.getInt(R.styleable.NoteCellView_maxLength,100);
            setMaxLength(maxLenth);

        } finally {
            typedArray.recycle();
        }
        // The whole row acts as a tap target that brings the EditText into editing.
        setOnClickListener(this);
    }

    public void setText(CharSequence text){
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public boolean isEmpty(){
        return TextUtils.isEmpty(getText());
    }

    public void setMaxLine(int max){
        mEditText.setMaxLines(max);
    }

    /**
     * Replaces every existing input filter with a single LengthFilter. For example, max 100 stops
     * typing or pasting past 100 characters.
     */
    public void setMaxLength(int max){
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(max);
        mEditText.setFilters(filter);
    }

    /**
     * Unlike the XML attributes, these three take View constants such as View.GONE, not enum
     * ordinals.
     */
    public void showTopLine(int visibility){
        mTopView.setVisibility(visibility);
    }

    public void showBottomLine(int visibility){
        mBottomView.setVisibility(visibility);
    }

    public void showRightArrow(int visibility){
        mRightArrow.setVisibility(visibility);
    }

    /**
     * Maps an attribute ordinal to a View visibility, so type 2 gives GONE. Any value outside 0 to
     * 2 falls back to VISIBLE.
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

    /**
     * isShown also checks ancestors, so the value is read before the field is made visible. That
     * earlier value decides whether the keyboard is toggled.
     */
    @Override
    public void onClick(View v) {
        boolean isShow = mEditText.isShown();
        if(!isShow){
            mEditText.setVisibility(View.VISIBLE);
        }

        String text = mEditText.getText().toString();
        // Moves the cursor after the last character, so typing appends to the existing note.
        if(!TextUtils.isEmpty(text)){
            mEditText.setSelection(text.length());
        }

        mEditText.requestFocus();

        // toggleSoftInput flips the keyboard state, so it is only called when the field was
        // hidden, which avoids closing an already open keyboard.
        if(!isShow){
            showSoftInput();
        }
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private enum Visibility{
        VISIBLE,
        INVISIBLE,
        GONE
    }
}
