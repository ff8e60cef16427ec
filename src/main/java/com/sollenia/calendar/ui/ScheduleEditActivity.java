/*
 * Lets the user edit one existing schedule entry. A presenter built from the schedule id in the
 * launch intent loads the entry, and onDetailSuccess or onDetailError then fills the form or shows
 * an error state. The pickers and dialogs created in initData report choices back through the
 * listener methods implemented here, which update the cells and set the isEdited flag checked when
 * leaving. The remind and repeat cells keep their current type codes in view tags, while the start
 * and end cells keep their times only as formatted text, parsed back with
 * JodaTimeUtil.DT_FORMAT_PATTERN_1 when a picker opens or on save. Saving and deleting go through
 * the presenter, and updateSuccess and deleteSuccess return RESULT_OK with a flag extra and close
 * the screen.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.data.ScheduleTimePickerSelectListener;
import com.sollenia.calendar.model.ScheduleModel;
import com.sollenia.calendar.present.ScheduleEditPresent;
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
import oa.library.view.CustomXStateController;
import oa.library.widget.ClearEditText;

import org.joda.time.DateTime;

public class ScheduleEditActivity extends ToolBarActivity<ScheduleEditPresent> implements RemindDialog.RemindOnSelectListener, ScheduleTimePickerSelectListener, RepeatOptionsView.OnRepeatOptionsSelectListener, View.OnClickListener {
    /**
     * Starts the screen for a result, so the caller's onActivityResult receives requestCode
     * together with the bundle_dataChange or bundle_delete extra set by updateSuccess or
     * deleteSuccess. The id stored under bundle_scheduleId is what newP reads to build the
     * presenter.
     */
    public static void launch(Activity context, String scheduleId, int requestCode) {
        Intent intent = new Intent(context, ScheduleEditActivity.class);
        intent.putExtra("bundle_scheduleId", scheduleId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }


    /**
     * Views are looked up in bindUI from the layout given by getContentLayoutId. initData,
     * bindListener and the detail callbacks all dereference them, so bindUI must have run before
     * any of those.
     */
    CustomXStateController mXStateController;
    ClearEditText meetingTitle;
    CellView startTimeView;
    CellView endTimeView;
    NoteCellView locationView;
    NoteCellView meetingDescView;
    CellView remindView;
    CellView repeatView;
    CheckBox isPrivate;
    Button deleteBtn;

    /**
     * Kept from onCreateOptionsMenu so the detail callbacks can show or hide the save item. It may
     * still be null when they run, which is why both of them check for null first.
     */
    private MenuItem mFinishMenu;

    private RemindDialog mRemindDialog;
    private DateTimeSelectDialog mTimePickerView;
    private RepeatOptionsView mRepeatOptionsView;

    /**
     * Set to true by each remind, time or repeat choice. onBackPressed asks for confirmation only
     * while it is true.
     */
    private boolean isEdited = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_schedule_save, menu);
        mFinishMenu = menu.findItem(R.id.action_save);
        mFinishMenu.setTitle("完成");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        meetingTitle = (ClearEditText) findViewById(R.id.meeting_title);
        startTimeView = (CellView) findViewById(R.id.start_time_view);
        endTimeView = (CellView) findViewById(R.id.end_time_view);
        locationView = (NoteCellView) findViewById(R.id.location_view);
        meetingDescView = (NoteCellView) findViewById(R.id.meeting_desc_view);
        remindView = (CellView) findViewById(R.id.remind_view);
        repeatView = (CellView) findViewById(R.id.repeat_view);
        isPrivate = (CheckBox) findViewById(R.id.is_private);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Each dialog and the repeat view is created once per activity and reused on every click.
        // Each one reports back to this activity through the listener registered here.
        mRemindDialog = new RemindDialog(this);
        mRemindDialog.setRemindOnSelectListener(this);

        mTimePickerView = new DateTimeSelectDialog(this);
        mTimePickerView.setOnTimeSelectListener(this);

        mRepeatOptionsView = new RepeatOptionsView(this);
        mRepeatOptionsView.setOnRepeatOptionsSelectListener(this);

        bindListener();

        // The loading view stays up until onDetailSuccess or onDetailError replaces it with the
        // content or an error.
        mXStateController.showLoadingView();
        getP().getScheduleById();
    }

    private void bindListener() {
        // Tapping the error view repeats the initial load, so a failed fetch can be retried
        // without leaving the screen.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getScheduleById();
            }
        });

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        // The right arrow works as an empty-field hint. It is hidden while the field has focus or
        // holds text, and shown again only when focus leaves an empty field.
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
        // Applies the same arrow rule as the location field, for the description field.
        meetingDescView.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    meetingDescView.showRightArrow(View.GONE);
                } else {
                    if (meetingDescView.getText().length() > 0) {
                        meetingDescView.showRightArrow(View.GONE);
                    } else {
                        meetingDescView.showRightArrow(View.VISIBLE);
                    }
                }
            }
        });
        meetingTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills the form from the loaded model and reveals the save item. Times are displayed in a
     * pattern that onClick, onTimeSelect and save later parse back with DT_FORMAT_PATTERN_1, so
     * the display format and that parser must stay compatible.
     */
    public void onDetailSuccess(@NonNull ScheduleModel scheduleModel) {
        if (mFinishMenu != null) {
            mFinishMenu.setVisible(true);
        }
        mXStateController.showContentView();
        meetingTitle.setText(scheduleModel.getContent());
        startTimeView.setText(new DateTime(scheduleModel.getBeginDate()).toString("yyyy年MM月dd日 HH:mm"));
        endTimeView.setText(new DateTime(scheduleModel.getEndDate()).toString("yyyy年MM月dd日 HH:mm"));
        locationView.setText(scheduleModel.getLocation());
        meetingDescView.setText(scheduleModel.getNote());

        // Applies the same empty-field arrow rule as the focus listeners, because setText does not
        // move focus.
        if (locationView.getText().length() > 0) {
            locationView.showRightArrow(View.GONE);
        } else {
            locationView.showRightArrow(View.VISIBLE);
        }
        if (meetingDescView.getText().length() > 0) {
            meetingDescView.showRightArrow(View.GONE);
        } else {
            meetingDescView.showRightArrow(View.VISIBLE);
        }

        // Storing the type codes in the cell tags is what lets getRemindType and getRepeatType
        // read the current choice back later.
        setRemindText(scheduleModel.getRemindDay());
        setRepeatText(scheduleModel.getRepeatStatus());

        // Any value other than the YES code, including null, leaves the box unchecked.
        if (ScheduleHelper.PrivateType.YES.getType().equals(scheduleModel.getIsPrivate())) {
            isPrivate.setChecked(true);
        } else {
            isPrivate.setChecked(false);
        }
    }

    /**
     * Hides the save item so nothing can be saved without loaded data. It also swaps in a shorter
     * message when the server text mentions deletion.
     */
    public void onDetailError(NetError error) {
        if (mFinishMenu != null) {
            mFinishMenu.setVisible(false);
        }
        String msg = error.getApiErrorMessage();
        if (msg.contains("已删除")) {
            msg = "日程已经删除";
        }
        mXStateController.showErrorView(msg);
    }

    /**
     * Back first closes an open repeat options view and stays on the screen. Otherwise it leaves,
     * asking through the back dialog only when a choice was changed, and a quit from that dialog
     * calls finish directly.
     */
    @Override
    public void onBackPressed() {
        if (mRepeatOptionsView.isShown()) {
            mRepeatOptionsView.hide();
            return;
        }
        if (isEdited) {
            ScheduleDialogUtils.showBackDialog(this, new ScheduleDialogUtils.BackCallback() {
                @Override
                public void quit() {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    private void setRemindText(String remindType) {
        remindView.setText(ScheduleHelper.RemindType.getRemindDesc(remindType));
        remindView.setTag(remindType);
    }

    /**
     * Falls back to the TEN_MINUTES code when no String tag has been set, for example before the
     * detail has loaded. This way the dialog and save always receive a code.
     */
    private String getRemindType() {
        Object tag = remindView.getTag();
        if (!(tag instanceof String)) {
            return ScheduleHelper.RemindType.TEN_MINUTES.getType();
        }
        return (String) tag;
    }

    private void setRepeatText(String repeatType) {
        repeatView.setText(ScheduleHelper.RepeatType.getRepeatDesc(repeatType));
        repeatView.setTag(repeatType);
    }

    /**
     * Uses the same fallback as getRemindType, with ONCE as the default repeat code.
     */
    private String getRepeatType() {
        Object tag = repeatView.getTag();
        if (!(tag instanceof String)) {
            return ScheduleHelper.RepeatType.ONCE.getType();
        }
        return (String) tag;
    }

    @Override
    public void onSelect(String remindType) {
        isEdited = true;
        setRemindText(remindType);
    }

    @Override
    public void onTimeSelect(Date date, Object tag) {
        isEdited = true;
        if (tag == startTimeView) {
            startTimeView.setText(new DateTime(date).toString("yyyy年MM月dd日 HH:mm"));
            endTimeView.setText(new DateTime(date.getTime() + (30 * 60 * 1000)).toString("yyyy年MM月dd日 HH:mm"));
        } else if (tag == endTimeView) {
            // The start is read back from its cell text, so it is always the value last displayed.
            DateTime startDate = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseDateTime(startTimeView.getText());
            DateTime endDate = new DateTime(date);
            if (startDate.isAfter(endDate)) {
                showToast("结束时间不能早于开始时间");
            } else if (startDate.plusYears(5).isBefore(endDate)) {
                showToast("时长不能超过5年");
            } else {
                endTimeView.setText(endDate.toString("yyyy年MM月dd日 HH:mm"));
            }
        }
    }

    @Override
    public void onRepeatOptionsSelect(String repeatType) {
        isEdited = true;
        setRepeatText(repeatType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_time_view) {
            String time = startTimeView.getText();
            // Passing the clicked view as the tag is what lets onTimeSelect tell the start time
            // from the end time.
            mTimePickerView.show(JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(time), v);
        } else if (id == R.id.end_time_view) {
            String time = endTimeView.getText();
            mTimePickerView.show(JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(time), v);
        } else if (id == R.id.remind_view) {
            String remindType = getRemindType();
            mRemindDialog.show(remindType);
            BottomSheetDialogUtil.full(mRemindDialog);
        } else if (id == R.id.repeat_view) {
            String repeatType = getRepeatType();
            mRepeatOptionsView.show(repeatType);
        } else if (id == R.id.delete_btn) {
            // The presenter's delete runs only after the user confirms in the dialog.
            ScheduleDialogUtils.showDelDialog(context, "确定删除日程？", new ScheduleDialogUtils.BackCallback() {
                @Override
                public void quit() {
                    getP().deleteSchedule();
                }
            });
        }
    }

    //保存
    private void save() {
        // A blank title stops the save before any other field is read. Otherwise every form value
        // is copied into the presenter's bean, and the times are re-formatted from the display
        // pattern into yyyy-MM-dd HH:mm while keeping the same minute.
        String title = meetingTitle.getText().toString();
        if (StringUtils.isBlank(title)) {
            showToast("标题内容不能为空");
            return;
        }
        long startTime = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(startTimeView.getText());
        long endTime = JodaTimeUtil.DT_FORMAT_PATTERN_1.parseMillis(endTimeView.getText());
        String remindType = getRemindType();
        String repeatType = getRepeatType();
        String location = locationView.getText();
        String desc = meetingDescView.getText();
        String isPrivate = this.isPrivate.isChecked() ? ScheduleHelper.PrivateType.YES.getType() : ScheduleHelper.PrivateType.NO.getType();

        // The presenter's bean is changed in place rather than built anew, so any field not set
        // here keeps whatever the bean already holds.
        ScheduleBean scheduleBean = getP().getScheduleBean();
        scheduleBean.setContent(title);
        scheduleBean.setAppBeginDate(new DateTime(startTime).toString("yyyy-MM-dd HH:mm"));
        scheduleBean.setAppEndDate(new DateTime(endTime).toString("yyyy-MM-dd HH:mm"));
        scheduleBean.setLocation(location);
        scheduleBean.setNote(desc);
        scheduleBean.setRemindDay(remindType);
        scheduleBean.setRepeatStatus(repeatType);
        scheduleBean.setIsPrivate(isPrivate);

        getP().updateSchedule(scheduleBean);
    }

    /**
     * Returns the launching intent with bundle_dataChange set to true, so the caller can tell that
     * an edit was saved.
     */
    public void updateSuccess() {
        showToast("修改成功");
        Intent intent = getIntent();
        intent.putExtra("bundle_dataChange", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the launching intent with bundle_delete set to true, so the caller can tell the
     * entry was removed.
     */
    public void deleteSuccess() {
        showToast("日程已删除");
        Intent intent = getIntent();
        intent.putExtra("bundle_delete", true);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_schedule_detail;
    }

    @Override
    public ScheduleEditPresent newP() {
        // The presenter is built from the id given to launch. If the extra is missing,
        // getStringExtra passes null.
        return new ScheduleEditPresent(getIntent().getStringExtra("bundle_scheduleId"));
    }

}
