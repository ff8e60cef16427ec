/*
 * Movement method for TextViews that maps each down or up touch to the character under it and acts
 * on the first ClickableSpan there; getInstance hands every caller one shared instance.
 */
package oa.library.kit;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理 ClickableSpan 点击的 MovementMethod：
 * 按下时选中被点击的 ClickableSpan，抬起时触发其 onClick，不支持任意选择文本。
 */

public class ClickableMovementMethod extends BaseMovementMethod {

    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Convert view coordinates to layout coordinates: subtract padding, then add scroll; a
            // touch at x 50 with left padding 10 and scrollX 30 becomes 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Spans whose range covers the offset; only the first found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }

                // true consumes the gesture; a down or up that misses every span, and all other
                // actions, return false so the event passes on.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Clear any leftover selection when text is attached.
        Selection.removeSelection(text);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}
