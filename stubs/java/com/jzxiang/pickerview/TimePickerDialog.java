/* Stand-in for com.jzxiang.pickerview's TimePickerDialog (not served): a dialog of number pickers for the fields of its Type; "sure" reports the time in millis. */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder config = new Builder();
    private final NumberPicker[] pickers = new NumberPicker[5];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(config.currentMillis);
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(config.minMillis);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(config.maxMillis);
        boolean[] shown = {config.type != Type.HOURS_MINS, config.type == Type.ALL || config.type == Type.YEAR_MONTH_DAY
                || config.type == Type.YEAR_MONTH, config.type == Type.ALL || config.type == Type.YEAR_MONTH_DAY,
                config.type == Type.ALL || config.type == Type.HOURS_MINS, config.type == Type.ALL || config.type == Type.HOURS_MINS};
        String[] units = {config.yearText, config.monthText, config.dayText, config.hourText, config.minuteText};

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.addView(button(config.cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView title = button(config.titleText, null);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(config.sureText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        }));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!shown[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(getActivity());
            picker.setWrapSelectorWheel(config.cyclic);
            if (i == 0) {
                picker.setMinValue(min.get(Calendar.YEAR));
                picker.setMaxValue(max.get(Calendar.YEAR));
            } else {
                // Only the year wheel is bounded by min and max in this stub; the other wheels
                // span their whole field and sure() clamps the result afterwards, whereas the
                // library narrows the month, day, hour and minute wheels at the boundary dates.
                picker.setMinValue(i == 2 ? 1 : 0);
                picker.setMaxValue(current.getActualMaximum(FIELDS[i]));
            }
            picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), current.get(FIELDS[i]))));
            if (i == 1) {
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return String.valueOf(value + 1);
                    }
                });
            }
            pickers[i] = picker;
            wheels.addView(picker);
            TextView unit = new TextView(getActivity());
            unit.setText(units[i]);
            wheels.addView(unit);
        }
        NumberPicker.OnValueChangeListener dayLimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (pickers[2] != null) {
                    pickers[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        for (int i = 0; i < 2; i++) {
            if (pickers[i] != null) {
                pickers[i].setOnValueChangedListener(dayLimit);
            }
        }
        root.addView(wheels);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        return dialog;
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(getActivity());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (listener != null) {
            view.setTextColor(config.themeColor);
            view.setOnClickListener(listener);
        }
        return view;
    }

    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(config.currentMillis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (pickers[0] != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                calendar.set(FIELDS[i], pickers[i].getValue());
            }
        }
        if (pickers[2] != null) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return calendar;
    }

    private void sure() {
        long millis = Math.max(config.minMillis, Math.min(config.maxMillis, selected().getTimeInMillis()));
        if (config.callBack != null) {
            config.callBack.onDateSet(this, millis);
        }
        dismiss();
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private Type type = Type.ALL;
        private String cancelText = "";
        private String sureText = "";
        private String titleText = "";
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";
        private String hourText = "";
        private String minuteText = "";
        private boolean cyclic = true;
        private long minMillis = 0;
        private long maxMillis = Long.MAX_VALUE / 2;
        private long currentMillis = System.currentTimeMillis();
        private int themeColor = 0xFF333333;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            minMillis = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            maxMillis = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            currentMillis = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        /** Wheel colours and size are the platform picker's own. */
        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        /**
         * Ignored here like the method above; the library uses it for the text colour of the
         * selected wheel item.
         */
        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        /**
         * Ignored here; the library sets its wheel item text size from it.
         */
        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
