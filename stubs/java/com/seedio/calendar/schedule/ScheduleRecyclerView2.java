/* Stand-in for com.seedio.calendar's ScheduleRecyclerView2 (not served): the list under a ScheduleLayout; it is told whether its content is at the top (the month grid here never folds, so nothing reads it). */
package com.seedio.calendar.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScheduleRecyclerView2 extends RecyclerView {

    private boolean isTop = true;

    public ScheduleRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
}
