/*
 * Callback that receives a selected Date together with an arbitrary tag object.
 */
package com.sollenia.calendar.data;

import java.util.Date;

public interface ScheduleTimePickerSelectListener {
    public abstract void onTimeSelect(Date date, Object tag);
}
