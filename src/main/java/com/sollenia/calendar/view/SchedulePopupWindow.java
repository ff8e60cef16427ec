/*
 * A popup menu with "create meeting" and "create schedule" entries that dismisses itself after
 * either is tapped. The content is measured once at construction, and the three show methods use
 * that width to place the popup below an anchor, aligned right, left or centered. A GONE anchor
 * places it at the screen origin instead. Both entries pass the tapped view to one
 * OnMenuClickListener, which tells them apart by view id.
 */
package com.sollenia.calendar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sollenia.calendar.R;

public class SchedulePopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;

    private LinearLayout createMeeting;
    private LinearLayout createSchedule;

    private int width;
    private int height;

    private OnMenuClickListener mOnMenuClick;

    public SchedulePopupWindow(Activity activity) {
        this.activity = activity;
        initPopupWindow();
    }

    // 初始化受管理的popupWindow
    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.schedule_popupwindow, null);
        setContentView(contentView);

        // A background drawable is set so that outside touches can dismiss the popup.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        mandatorDraw();
        update();

        createMeeting = (LinearLayout) contentView.findViewById(R.id.create_meeting);
        createSchedule = (LinearLayout) contentView.findViewById(R.id.create_schedule);


        createMeeting.setOnClickListener(this);
        createSchedule.setOnClickListener(this);

    }

    /**
     * Measures the content with UNSPECIFIED specs, giving its natural size. That width is needed
     * before showing, because the right and center placements subtract it.
     */
    private void mandatorDraw() {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = contentView.getMeasuredWidth();
        height = contentView.getMeasuredHeight();
    }


    /**
     * Aligns the popup's right edge with the anchor's right edge and places its top 10 pixels
     * above the anchor's bottom. For example, an anchor at x=400 that is 200 wide, with a 120-wide
     * popup, gives x=480.
     */
    public void showAtDropDownRight(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int location[] = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+anchor.getWidth() - width, location[1]+anchor.getHeight()-10);
        }
    }

    /**
     * Places the popup's top-left corner at the anchor's bottom-left corner.
     */
    public void showAtDropDownLeft(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int location[] = new int[2];
            anchor.getLocationOnScreen(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]+anchor.getHeight());
        }
    }

    public void showAtDropDownCenter(View anchor) {
        if (anchor.getVisibility() == View.GONE) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int location[] = new int[2];
            anchor.getLocationOnScreen(location);

            // Example: anchor at x=400, 200 wide, with popup content 300 wide gives 400 + 200/2
            // − 300/2 = 350. Integer division truncates each term.
            showAtLocation(anchor, Gravity.NO_GRAVITY, (location[0] + anchor.getWidth() / 2) - width / 2, location[1]+anchor.getHeight());
        }
    }

    /**
     * Both entries notify the listener before dismissing, so the listener runs while the popup is
     * still showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_meeting) {
            if(mOnMenuClick != null){
                mOnMenuClick.onMenuClick(v);
            }
            dismiss();
        } else if (id == R.id.create_schedule) {
            if(mOnMenuClick != null){
                mOnMenuClick.onMenuClick(v);
            }
            dismiss();
        }
    }

    public void setOnMenuClick(OnMenuClickListener mOnMenuClick) {
        this.mOnMenuClick = mOnMenuClick;
    }

    public interface OnMenuClickListener{
        void onMenuClick(View v);
    }
}
