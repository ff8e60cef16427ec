/*
 * Bottom sheet with three wheels for picking a year, a month and a week within that month. The
 * result goes out as labels to an OnItemClickListener. The constructor seeds the starting year and
 * month labels, the week index and lastWeek, which is the number of week rows to show; init builds
 * the wheels and selects the matching rows. Changing the year or month recomputes lastWeek from
 * the last day of the chosen month and rebuilds the week wheel through getWeeklyNumber. The chosen
 * week is kept where it still fits, and confirm reads all three wheels, reports them and
 * dismisses.
 */
package com.sollenia.workbench.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.utils.JodaTimeUtil;
import com.sollenia.workbench.view.WheelWorkbenchSelectView;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ItemData;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

@SuppressLint("ValidFragment")
public class CustomSelectWeeklyWheelDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Year wheel bounds, both inclusive: 2099 - 1979 + 1 gives 121 rows, and row i is labelled
     * (1979 + i) followed by 年.
     */
    private static final int MAX_DATETIME = 2099;
    private static final int MIN_DATETIME = 1979;
    /**
     * These lists are static, so every instance shares them. The year and month labels are built
     * only once, while each getWeeklyNumber call clears and refills weekList.
     */
    private static final List<String> yearList = new ArrayList<>();
    private static final ArrayList<ItemData> weekList = new ArrayList<>();
    private static final ArrayList<String> monthList = new ArrayList<>();
    private WheelWorkbenchSelectView mWheelViewYear;
    private WheelWorkbenchSelectView wheel_view_month;
    private WheelWorkbenchSelectView mWheelViewWeekly;
    private OnItemClickListener mOnItemClickListener;
    private TextView cancel;
    private TextView confirm;

    /**
     * The current year and month labels, each with its 年 or 月 suffix; the wheel listeners strip
     * the last character before parsing the number.
     */
    String year;
    String month;
    int yearPosition;
    int monthPosition;
    int weekPosition;
    /**
     * Number of week rows, 4, 5 or 6; any other value leaves the week list empty.
     */
    int lastWeek;//按每月里面有多少礼拜来显示

    /**
     * year and month must match a wheel label exactly, as in "1979年" and "1月", or that wheel
     * starts at its first row.
     */
    public CustomSelectWeeklyWheelDialog(String year, String month, int weekPosition,int lastWeek) {
        this.year = year;
        this.month = month;
        this.weekPosition = weekPosition;
        this.lastWeek =lastWeek;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weekly_wheel_dialog, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        return dialog;
    }

    private void init(View view) {
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);
        mWheelViewYear = (WheelWorkbenchSelectView) view.findViewById(R.id.wheel_view_year);
        wheel_view_month = (WheelWorkbenchSelectView) view.findViewById(R.id.wheel_view_month);
        mWheelViewWeekly = (WheelWorkbenchSelectView) view.findViewById(R.id.wheel_view_quarter);
        // Runs before the year and month wheels are filled, so it uses the lastWeek and
        // weekPosition given to the constructor.
        getWeeklyNumber();
        if (ListUtils.isEmpty(yearList)) {
            for (int i = 0; i < MAX_DATETIME - MIN_DATETIME + 1; i++) {
                yearList.add((i + MIN_DATETIME) + "年");
            }
        }

        if (ListUtils.isEmpty(monthList)) {
            for (int i = 0; i < 12; i++) {
                monthList.add((i + 1) + "月");
            }
        }
        mWheelViewYear.setItems(yearList);
        // With no match yearPosition stays 0, which is 1979年; the month loop below works the same
        // way and falls back to 1月.
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals(year)) {
                yearPosition = i;
            }
        }
        mWheelViewYear.setSeletion(yearPosition);

        wheel_view_month.setItems(monthList);
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(month)) {
                monthPosition = i;
            }
        }
        wheel_view_month.setSeletion(monthPosition);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        mWheelViewYear.setOnWheelViewListener(new WheelWorkbenchSelectView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The item label, e.g. "1979年", loses its last character to give 1979, and the
                // month label is parsed the same way. The two are joined as year-month to fetch
                // the month's last day, which JodaTimeUtil.dateToWeek turns into the new lastWeek.
                year = item;
                int year1 = Integer.parseInt(year.substring(0, year.length() - 1));
                int month1 = Integer.parseInt(month.substring(0, month.length() - 1));
                Log.e("ssss",year1+"年"+month1);
               lastWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.getLastDay(year1+"-"+month1));
                // The current week row is read before the rebuild, so getWeeklyNumber can keep it
                // or clamp it.
                weekPosition = mWheelViewWeekly.getSeletedIndex();
                getWeeklyNumber();
            }
        });

        wheel_view_month.setOnWheelViewListener(new WheelWorkbenchSelectView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                // Same steps as the year listener, driven by the new month label.
                month = item;
                int year1 = Integer.parseInt(year.substring(0, year.length() - 1));
                int month1 = Integer.parseInt(month.substring(0, month.length() - 1));
                Log.e("ssss",year1+"年"+month1);
                lastWeek = JodaTimeUtil.dateToWeek(JodaTimeUtils.getLastDay(year1+"-"+month1));
                weekPosition = mWheelViewWeekly.getSeletedIndex();

                getWeeklyNumber();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.confirm) {
            // Indices come from the wheels rather than the fields, so the reported values are what
            // is on screen at confirm time.
            yearPosition = mWheelViewYear.getSeletedIndex();
            weekPosition = mWheelViewWeekly.getSeletedIndex();
            monthPosition = wheel_view_month.getSeletedIndex();
            onTimeItemClick(yearList.get(yearPosition), monthList.get(monthPosition), weekList.get(weekPosition).getValue(), weekPosition);
            this.dismiss();
        }

    }

    /**
     * Refills the shared weekList with lastWeek entries, each pairing a number string from "1"
     * upward with a 第N周 label, and shows each entry's getValue on the week wheel. The saved week
     * index is kept unless it lies past the last row: with weekPosition 5 and lastWeek 5 the wheel
     * selects row 4. If lastWeek is not 4, 5 or 6, the list stays empty and the wheel keeps its
     * old items.
     */
    private void getWeeklyNumber() {
        weekList.clear();
        if (lastWeek == 4) {
            weekList.add(new ItemData("1", "第一周"));
            weekList.add(new ItemData("2", "第二周"));
            weekList.add(new ItemData("3", "第三周"));
            weekList.add(new ItemData("4", "第四周"));
        } else if (lastWeek == 5) {
            weekList.add(new ItemData("1", "第一周"));
            weekList.add(new ItemData("2", "第二周"));
            weekList.add(new ItemData("3", "第三周"));
            weekList.add(new ItemData("4", "第四周"));
            weekList.add(new ItemData("5", "第五周"));
        } else if (lastWeek == 6) {
            weekList.add(new ItemData("1", "第一周"));
            weekList.add(new ItemData("2", "第二周"));
            weekList.add(new ItemData("3", "第三周"));
            weekList.add(new ItemData("4", "第四周"));
            weekList.add(new ItemData("5", "第五周"));
            weekList.add(new ItemData("6", "第六周"));
        }
        List<String> quarterList = new ArrayList<>();
        if (!ListUtils.isEmpty(weekList)) {
            for (ItemData obj : weekList) {
                quarterList.add(obj.getValue());
            }
            mWheelViewWeekly.setItems(quarterList);
            if(weekPosition>lastWeek-1){
                mWheelViewWeekly.setSeletion(lastWeek-1);
            }else {
                mWheelViewWeekly.setSeletion(weekPosition);
            }

        }
    }


    /**
     * Passes the year label, the month label, the week entry's getValue and the week index to the
     * listener if one is set, then dismisses.
     */
    private void onTimeItemClick(String yearSelectedItem,String monthSelectedItem, String selectedItem,int position) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onTimeItemClick(yearSelectedItem,monthSelectedItem, selectedItem,position);
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * position is the 0-based row of the chosen week on the week wheel.
     */
    public interface OnItemClickListener {
        void onTimeItemClick(String yearSelectedItem,String monthSelectedItem, String selectedItem,int position);
    }
}
