/* Stand-in for com.jzxiang.pickerview's OnDateSetListener (not served): told the chosen time. */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
