package oa.library.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Justified TextView. After setSpecialText, the part of each text set from the last start mark
 * to the end mark after it is drawn in its own colour and size; reset() turns that off.
 */
public class CBAlignTextView extends AppCompatTextView {

    private String mSpecialStart;
    private String mSpecialEnd;
    private int mSpecialColor;
    private int mSpecialSize;

    public CBAlignTextView(Context context) {
        this(context, null);
    }

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    /**
     * Forgets the special part, so later texts are shown plain.
     */
    public void reset() {
        mSpecialStart = null;
        mSpecialEnd = null;
    }

    /**
     * Marks the part between start and end (both included) of the texts set afterwards; size is
     * in sp.
     */
    public void setSpecialText(String start, String end, @ColorInt int color, int size) {
        mSpecialStart = start;
        mSpecialEnd = end;
        mSpecialColor = color;
        mSpecialSize = size;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mSpecialStart != null && mSpecialEnd != null && text != null) {
            String s = text.toString();
            int from = s.lastIndexOf(mSpecialStart);
            int to = from < 0 ? -1 : s.indexOf(mSpecialEnd, from + mSpecialStart.length());
            if (to >= 0) {
                SpannableString span = new SpannableString(text);
                int end = to + mSpecialEnd.length();
                span.setSpan(new ForegroundColorSpan(mSpecialColor), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int sizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSpecialSize,
                        getResources().getDisplayMetrics()));
                span.setSpan(new AbsoluteSizeSpan(sizePx), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = span;
                type = BufferType.SPANNABLE;
            }
        }
        super.setText(text, type);
    }
}
