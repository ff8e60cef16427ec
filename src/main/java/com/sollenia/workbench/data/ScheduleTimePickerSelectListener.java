/*
 * Callback that hands a picked Date, plus one untyped extra value, back to the caller.
 */
package com.sollenia.workbench.data;

import java.util.Date;

public interface ScheduleTimePickerSelectListener {
    public void onTimeSelect(Date date, Object o);
}
