/*
 * Collects the fields of a new calendar schedule from a form and submits them through the
 * presenter. The form starts from a launch time rounded by JodaTimeUtil, with the end 30 minutes
 * after the start, a ten-minute reminder and a one-time repeat. Start and end are kept only as
 * formatted text in their cells and are parsed back when a picker opens or on save; remind and
 * repeat types are stored as view tags. The save menu item follows the title text, is disabled
 * while a save runs, and is re-enabled on a blank title or a network error. Success returns
 * RESULT_OK to the caller with a data-change flag.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.data.ScheduleTimePickerSelectListener;
import com.sollenia.calendar.present.ScheduleCreatePresent;
import com.sollenia.calendar.utils.BottomSheetDialogUtil;
import com.sollenia.workbench.utils.JodaTimeUtil;
import com.sollenia.workbench.utils.ScheduleDialogUtils;
import com.sollenia.calendar.view.CellView;
import com.sollenia.calendar.view.NoteCellView;
import com.sollenia.calendar.view.RepeatOptionsView;
import com.sollenia.calendar.view.dialog.DateTimeSelectDialog;
import com.sollenia.calendar.view.dialog.RemindDialog;

import java.util.Date;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.StringUtils;
import oa.library.widget.ClearEditText;
import oa.library.widget.DrawCenterTextView;

import org.joda.time.DateTime;

/**
 * 日程创建
 **/
@Route(path = "/calendar/scheduleCreate")
public class ScheduleCreateActivity extends ToolBarActivity<ScheduleCreatePresent>
        implements View.OnClickListener, ScheduleTimePickerSelectListener, RepeatOptionsView.OnRepeatOptionsSelectListener,
        RemindDialog.RemindOnSelectListener {

    /**
     * All view fields are assigned in bindUI and are null before it runs.
     */
    ClearEditText etTitle;

    CellView startTimeView;

    CellView endTimeView;

    NoteCellView locationView;

    NoteCellView descView;

    CellView remindView;

    CellView repeatView;

    CheckBox isPrivate;

    LinearLayout more;

    DrawCenterTextView arrowUp;

    /**
     * Each dialog is created once in initData and reused for the life of the screen; each reports
     * back through this activity's listener methods.
     */
    private DateTimeSelectDialog mTimePickerView;
    private RepeatOptionsView mRepeatOptionsView;
    private RemindDialog mRemindDialog;

    /**
     * Rounded launch time; it seeds the start cell and, plus 30 minutes, the end cell.
     */
    private long mTimeInMillis;
    /**
     * Stays null until onCreateOptionsMenu runs; save and showError dereference it without a
     * check.
     */
    private MenuItem mSaveMenuItem;

    /**
     * The time goes in milliseconds under "bundle_time", and the result comes back to the fragment
     * under requestCode.
     */
    public static void launch(Fragment fragment, long timeInMillis, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ScheduleCreateActivity.class);
        intent.putExtra("bundle_time", timeInMillis);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_schedule_add;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schedule_save, menu);
        mSaveMenuItem = menu.findItem(R.id.action_save);
        // Save is enabled only while the title has text. The title watcher enables it for any
        // non-empty text, including whitespace only.
        mSaveMenuItem.setEnabled(etTitle != null && etTitle.getText().length() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is consumed here, and every other item goes to the base class.
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra, the current time is used before rounding, and mTimeInMillis is set
        // before super.onCreate runs.
        long timeInMillis = getIntent().getLongExtra("bundle_time", DateTime.now().getMillis());
        mTimeInMillis = JodaTimeUtil.roundTimeInMillis(timeInMillis);
        Logger.d("original timeInMillis:%s, round timeInMillis:%s.", timeInMillis, mTimeInMillis);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        etTitle = (ClearEditText) findViewById(R.id.et_title);
        startTimeView = (CellView) findViewById(R.id.start_time_view);
        endTimeView = (CellView) findViewById(R.id.end_time_view);
        locationView = (NoteCellView) findViewById(R.id.location_view);
        descView = (NoteCellView) findViewById(R.id.desc_view);
        remindView = (CellView) findViewById(R.id.remind_view);
        repeatView = (CellView) findViewById(R.id.repeat_view);
        isPrivate = (CheckBox) findViewById(R.id.is_private);
        more = (LinearLayout) findViewById(R.id.more);
        arrowUp = (DrawCenterTextView) findViewById(R.id.arrow_up);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRemindDialog = new RemindDialog(this);
        mRemindDialog.setRemindOnSelectListener(this);
        mTimePickerView = new DateTimeSelectDialog(this);
        mTimePickerView.setOnTimeSelectListener(this);
        mRepeatOptionsView = new RepeatOptionsView(this);
        mRepeatOptionsView.setOnRepeatOptionsSelectListener(this);

        // 1800000 ms is 30 minutes, so a rounded time of 09:00 shows 09:00 as the start and 09:30
        // as the end.
        startTimeView.setText(new DateTime(mTimeInMillis).toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
        endTimeView.setText(new DateTime(mTimeInMillis + 1800000L).toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
        // These setters also store the type as a tag, which getRemindType and getRepeatType read
        // back later.
        setRemindText(ScheduleHelper.RemindType.TEN_MINUTES.getType());
        setRepeatText(ScheduleHelper.RepeatType.ONCE.getType());
        isPrivate.setChecked(false);
        // The extra section stays hidden until arrowUp is clicked, and nothing here hides it
        // again.
        more.setVisibility(View.GONE);
        arrowUp.setVisibility(View.VISIBLE);
        locationView.showRightArrow(View.VISIBLE);
        descView.showRightArrow(View.VISIBLE);
        requestEditFocus(etTitle);
        bindListener();
    }

    private void bindListener() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        arrowUp.setOnClickListener(this);

        // The arrow is hidden while the field has focus or holds text, and it shows again only
        // when the field loses focus while empty.
        locationView.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    locationView.showRightArrow(View.GONE);
                } else {
                    if (locationView.getText().length() > 0) {
                        locationView.showRightArrow(View.GONE);
                    } else {
                        locationView.showRightArrow(View.VISIBLE);
                    }
                }
            }
        });

        descView.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    descView.showRightArrow(View.GONE);
                } else {
                    if (descView.getText().length() > 0) {
                        descView.showRightArrow(View.GONE);
                    } else {
                        descView.showRightArrow(View.VISIBLE);
                    }
                }
            }
        });

        // Only afterTextChanged acts, and it checks for null because text can change before the
        // menu exists.
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSaveMenuItem != null) {
                    mSaveMenuItem.setEnabled(s.length() > 0);
                }
            }
        });
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }

    private void save() {
        // Disabling first blocks a second submit while the request runs. On success the item stays
        // disabled because the activity finishes.
        mSaveMenuItem.setEnabled(false);
        String title = etTitle.getText().toString();
        // StringUtils.isBlank rejects a whitespace-only title, which the title watcher still lets
        // through.
        if (StringUtils.isBlank(title)) {
            showToast("标题内容不能为空");
            mSaveMenuItem.setEnabled(true);
            return;
        }

        // Start and end are read back from the cell text, so that text is the only store of the
        // chosen times.
        long beginMills = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(startTimeView.getText());
        long endMills = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(endTimeView.getText());

        String remindType = getRemindType();

        String repeatType = getRepeatType();

        String location = locationView.getText();

        String desc = descView.getText();

        String isPrivateType = isPrivate.isChecked() ?
                ScheduleHelper.PrivateType.YES.getType() : ScheduleHelper.PrivateType.NO.getType();

        // The times are re-encoded in the submission format, so a start of 14:05 becomes
        // "yyyy-MM-dd 14:05" with the date filled in.
        String startTimeStr = new DateTime(beginMills).toString("yyyy-MM-dd HH:mm");
        String endTimeStr = new DateTime(endMills).toString("yyyy-MM-dd HH:mm");

        ScheduleBean scheduleBean = new ScheduleBean(null, title, location, desc, startTimeStr,
                endTimeStr, remindType, repeatType, isPrivateType);

        getP().createSchedule(scheduleBean);
    }

    /**
     * The launching intent is reused as the result, and the bundle_dataChange flag lets the caller
     * know it should reload.
     */
    public void onTaskSuccess() {
        showToast("日程已创建");
        Intent intent = getIntent();
        intent.putExtra("bundle_dataChange", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(NetError error) {
        // The save item is re-enabled after the base error handling, so the user can retry.
        super.showError(error);
        mSaveMenuItem.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both time cells share one picker. The clicked view is passed as the tag, and
        // onTimeSelect compares it by identity to decide which cell to update.
        if (viewId == R.id.start_time_view) {
            String time = startTimeView.getText();
            mTimePickerView.show(JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(time), v);
        } else if (viewId == R.id.end_time_view) {
            String time = endTimeView.getText();
            mTimePickerView.show(JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(time), v);
        } else if (viewId == R.id.remind_view) {
            String remindType = getRemindType();
            mRemindDialog.show(remindType);
            BottomSheetDialogUtil.full(mRemindDialog);
        } else if (viewId == R.id.repeat_view) {
            // The repeat panel opens on the current type, which is ONCE if no tag is set.
            mRepeatOptionsView.show(getRepeatType());
        } else if (viewId == R.id.arrow_up) {
            // Expanding is one-way, because arrowUp is hidden and this branch cannot run again.
            more.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeSelect(Date date, Object tag) {
        Logger.d("select date:" + date);
        // Picking a start always resets the end to start plus 30 minutes, discarding any earlier
        // end, so a start of 10:00 gives an end of 10:30.
        if (tag == startTimeView) {
            startTimeView.setText(new DateTime(date).toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
            endTimeView.setText(new DateTime(date.getTime() + 1800000L).toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
        } else if (tag == endTimeView) {
            // For a start of 10:00, an end of 09:59 is rejected and an end of exactly 10:00 is
            // accepted, since isAfter is false. An end more than five calendar years after the
            // start is rejected, and a rejected end leaves the cell text unchanged.
            DateTime sTime = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseDateTime(startTimeView.getText());
            DateTime eTime = new DateTime(date);
            if (sTime.isAfter(eTime)) {
                showToast("结束时间不能早于开始时间");
            } else if (sTime.plusYears(5).isBefore(eTime)) {
                showToast("时长不能超过5年");
            } else {
                endTimeView.setText(eTime.toString("yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
            }
        }
    }


    /**
     * Called by RemindDialog with the type the user picked.
     */
    @Override
    public void onSelect(String remindType) {
        setRemindText(remindType);
    }

    @Override
    public void onRepeatOptionsSelect(String repeatType) {
        setRepeatText(repeatType);
    }

    private void setRemindText(String remindType) {
        remindView.setText(ScheduleHelper.RemindType.getRemindDesc(remindType));
        remindView.setTag(remindType);
    }

    /**
     * If the tag is not a String, the ten-minute type is used, matching the default set in
     * initData.
     */
    private String getRemindType() {
        Object tag = remindView.getTag();
        String type;
        if (tag instanceof String) {
            type = (String) tag;
        } else {
            type = ScheduleHelper.RemindType.TEN_MINUTES.getType();
        }
        return type;
    }

    private void setRepeatText(String repeatType) {
        repeatView.setText(ScheduleHelper.RepeatType.getRepeatDesc(repeatType));
        repeatView.setTag(repeatType);
    }

    /**
     * If the tag is not a String, the ONCE type is used, matching the default set in initData.
     */
    private String getRepeatType() {
        Object tag = repeatView.getTag();
        String type;
        if (tag instanceof String) {
            type = (String) tag;
        } else {
            type = ScheduleHelper.RepeatType.ONCE.getType();
        }
        return type;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open repeat panel and does nothing more on that press.
        if (mRepeatOptionsView.isShown()) {
            mRepeatOptionsView.hide();
            return;
        }
        // Only the title, location and description count as edits, so changing only the times,
        // reminder, repeat or privacy leaves without a prompt.
        if (isContentEdited()) {
            showNoSaveExistNew();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * TextUtils.isEmpty treats a whitespace-only title as edited, so a title of spaces triggers
     * the prompt.
     */
    private boolean isContentEdited() {
        return !TextUtils.isEmpty(etTitle.getText().toString())
                || !locationView.isEmpty()
                || !descView.isEmpty();
    }

    /**
     * The quit callback finishes without calling setResult, so the caller receives RESULT_CANCELED
     * and no data-change flag.
     */
    private void showNoSaveExistNew() {
        ScheduleDialogUtils.showBackDialog(this, new ScheduleDialogUtils.BackCallback() {
            @Override
            public void quit() {
                finish();
            }
        });
    }

    /**
     * Supplies the presenter that getP returns in save.
     */
    @Override
    public ScheduleCreatePresent newP() {
        return new ScheduleCreatePresent();
    }
}
