/*
 * A bottom sheet with eight image options for choosing a reminder type. Every constructor calls
 * initView, which inflates the layout once and makes the dialog the click handler of all eight
 * images. show(String) marks the option that matches a ScheduleHelper.RemindType string. A click
 * dismisses the sheet and reports the option's position, from 1 to 8, as a string to the single
 * listener.
 */
package com.sollenia.calendar.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleHelper;

public class RemindDialog extends BottomSheetDialog implements View.OnClickListener {

    private RemindOnSelectListener mRemindOnSelectListener;
    private String remindType;
    private ImageView iv01;
    private ImageView iv02;
    private ImageView iv03;
    private ImageView iv04;
    private ImageView iv05;
    private ImageView iv06;
    private ImageView iv07;
    private ImageView iv08;

    public interface RemindOnSelectListener {
        void onSelect(String type);
    }

    public RemindDialog(Context context) {
        super(context);
        initView(context);
    }

    public RemindDialog(Context context, int theme) {
        super(context, theme);
        initView(context);

    }

    protected RemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with a null parent because setContentView attaches the view right after.
        View parent = LayoutInflater.from(context).inflate(R.layout.act_schedule_remain_whole_day, null);
        iv01 = (ImageView) parent.findViewById(R.id.iv_01);
        iv02 = (ImageView) parent.findViewById(R.id.iv_02);
        iv03 = (ImageView) parent.findViewById(R.id.iv_03);
        iv04 = (ImageView) parent.findViewById(R.id.iv_04);
        iv05 = (ImageView) parent.findViewById(R.id.iv_05);
        iv06 = (ImageView) parent.findViewById(R.id.iv_06);
        iv07 = (ImageView) parent.findViewById(R.id.iv_07);
        iv08 = (ImageView) parent.findViewById(R.id.iv_08);

        iv01.setOnClickListener(this);
        iv02.setOnClickListener(this);
        iv03.setOnClickListener(this);
        iv04.setOnClickListener(this);
        iv05.setOnClickListener(this);
        iv06.setOnClickListener(this);
        iv07.setOnClickListener(this);
        iv08.setOnClickListener(this);

        setContentView(parent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * type must not be null, since selectRemindView calls equals on it. A type matching none of
     * the eight leaves every option unselected.
     */
    public void show(String type) {
        show();
        selectRemindView(type);
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        // Dismissing first means any click closes the sheet, even when no listener is set.
        dismiss();
        // index starts at 1, so a click from a view with any other id reports the first option;
        // for example, iv_05 reports "5".
        int index = 1;
        if (v.getId() == R.id.iv_01) {
            index = 1;
        } else if (v.getId() == R.id.iv_02) {
            index = 2;
        } else if (v.getId() == R.id.iv_03) {
            index = 3;
        } else if (v.getId() == R.id.iv_04) {
            index = 4;
        } else if (v.getId() == R.id.iv_05) {
            index = 5;
        } else if (v.getId() == R.id.iv_06) {
            index = 6;
        } else if (v.getId() == R.id.iv_07) {
            index = 7;
        } else if (v.getId() == R.id.iv_08) {
            index = 8;
        }

        if (mRemindOnSelectListener != null) {
            mRemindOnSelectListener.onSelect(String.valueOf(index));
        }
    }

    /**
     * Only one listener is kept: a new call replaces the old one, and null stops all reports.
     */
    public void setRemindOnSelectListener(RemindOnSelectListener listener) {
        this.mRemindOnSelectListener = listener;
    }

    private void selectRemindView(String type) {
        // Every option is cleared first, so at most one stays selected after the dialog is shown
        // again.
        iv01.setSelected(false);
        iv02.setSelected(false);
        iv03.setSelected(false);
        iv04.setSelected(false);
        iv05.setSelected(false);
        iv06.setSelected(false);
        iv07.setSelected(false);
        iv08.setSelected(false);
        // The checks map ON_TIME to the first image, then each type in turn, through NOT on the
        // eighth.
        if (type.equals(ScheduleHelper.RemindType.ON_TIME.getType())) {
            iv01.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.FIVE_MINUTES.getType())) {
            iv02.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.TEN_MINUTES.getType())) {
            iv03.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.THIRTY_MINUTES.getType())) {
            iv04.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.ONE_HOUR.getType())) {
            iv05.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.ONE_DAY.getType())) {
            iv06.setSelected(true);
        }else if (type.equals(ScheduleHelper.RemindType.FIVE_DAY.getType())) {
            iv07.setSelected(true);
        } else if (type.equals(ScheduleHelper.RemindType.NOT.getType())) {
            iv08.setSelected(true);
        }
    }
}
