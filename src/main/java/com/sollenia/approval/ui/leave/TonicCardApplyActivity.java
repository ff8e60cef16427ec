/*
 * Runs a make-up clock-in request screen. On start it shows a loading view and asks the presenter
 * for the start form, and showSuccess or showFormError then renders the approver and copy lists or
 * an error. The user picks a past day in a calendar dialog, and the presenter loads that day's
 * record into showDateInfoSuccess. Picking an on-duty or off-duty time goes to checkAttnStatus and
 * comes back through showTimeInfoSuccess. selectDateTime is shared state: the time dialog,
 * getDateTime and submit all format it, so a date must be chosen before any of them run.
 */
package com.sollenia.approval.ui.leave;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalPersonAdapter;
import com.sollenia.approval.dialog.CalendarSimpleDialog;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.TonicCardDateModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.present.TonicCardPresent;
import com.sollenia.approval.view.MultiApprovalPersonView;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;
import java.util.Calendar;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.TimeDialogUtils;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;

import org.joda.time.DateTime;

/**
 * 补打卡申请
 */
public class TonicCardApplyActivity extends ToolBarActivity<TonicCardPresent> implements View.OnClickListener {

    ImageView icon_select_date;
    /**
     * The Work views form the on-duty row and the OffWork views the off-duty row. DakaTime labels
     * the scheduled time, WorkTime shows the recorded status, SelectTime is the tappable picker
     * whose visibility gates submit, and DakaStatus shows the status of a picked time.
     */
    TextView mTextSelectDate, mTvWorkDakaTime, mTvWorkTime,
            mTvWorkSelectTime, mTvWorkDakaStatus, mTvOffWorkDakaTime, mTvOffWorkTime,
            mTvOffWorkSelectTime, mTvOffWorkDakaStatus, noApprovalPerson;
    /**
     * Reason text, limited to 100 characters by the filter set in initData, with a live count in
     * tv_number.
     */
    EditText mEtReason;
    /**
     * Approver and copy-to lists; their getPhotos() contents are what submit sends, and the
     * approver list must not be empty.
     */
    MultiApprovalPersonView mApprovalPerson, mCopyView;
    /**
     * mLayoutSelectDate is shown until a date is chosen and mlayoutDateInfo after; initView
     * switches between them based on selectDateTime.
     */
    LinearLayout mLayoutSelectDate, mlayoutDateInfo;
    /**
     * Switches among the loading, error and content views around the start-form request.
     */
    CustomXStateController mXStateController;

    /**
     * 选择的需要补打卡的日期
     */
    DateTime selectDateTime;
    Button submit;

    /**
     * Intent extra key for the id that newP passes to the TonicCardPresent constructor.
     */
    private static final String ID = "id";
    /**
     * Request codes that tell onActivityResult which list the contact picker was filling.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;

    /**
     * Puts the id into the intent so newP can read it back when the presenter is created.
     */
    public static void launch(Activity activity, String id) {
        Intent it = new Intent(activity, TonicCardApplyActivity.class);
        it.putExtra(ID, id);
        activity.startActivity(it);
    }

    @Override
    public void initData(Bundle saveInstance) {
        super.initData(saveInstance);

        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        icon_select_date = (ImageView) findViewById(R.id.icon_select_date);
        mTextSelectDate = (TextView) findViewById(R.id.text_select_date);
        mLayoutSelectDate = (LinearLayout) findViewById(R.id.layout_select_date);
        mlayoutDateInfo = (LinearLayout) findViewById(R.id.layout_date_info);

        mTvWorkDakaTime = (TextView) findViewById(R.id.tv_work_daka_time);
        mTvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        mTvWorkSelectTime = (TextView) findViewById(R.id.tv_work_select_time);
        mTvWorkDakaStatus = (TextView) findViewById(R.id.tv_work_daka_status);

        mTvOffWorkDakaTime = (TextView) findViewById(R.id.tv_off_work_daka_time);
        mTvOffWorkTime = (TextView) findViewById(R.id.tv_off_work_time);
        mTvOffWorkSelectTime = (TextView) findViewById(R.id.tv_off_work_select_time);
        mTvOffWorkDakaStatus = (TextView) findViewById(R.id.tv_off_work_daka_status);

        mEtReason = (EditText) findViewById(R.id.et_reason);
        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);
        submit = (Button) findViewById(R.id.submit);

        // selectDateTime is still null here, so this shows the date-selection layout and hides the
        // date info.
        initView();

        icon_select_date.setOnClickListener(this);
        mTextSelectDate.setOnClickListener(this);
        mTvWorkSelectTime.setOnClickListener(this);
        mTvOffWorkSelectTime.setOnClickListener(this);
        submit.setOnClickListener(this);

        mEtReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                TextView mTvNumber = (TextView) findViewById(R.id.tv_number);
                // Counts the text after the length filter has applied, so the number shown never
                // exceeds 100.
                mTvNumber.setText(editable.length() + "");
            }
        });
        // Retrying from the error view repeats the same loading-then-getStartForm sequence as the
        // first load.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getStartForm();
            }
        });

        mXStateController.showLoadingView();
        getP().getStartForm();
    }

    /**
     * Renders a failed start-form request; the error view's click listener set in initData retries
     * it.
     */
    public void showFormError(NetError error) {
        // NetworkError gets the network-error view. Every other type shows the error's API
        // message.
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.icon_select_date || v.getId() == R.id.text_select_date) {

            showCalendarDialog();
        } else if (v.getId() == R.id.tv_work_select_time) {//上班打开选择时间

            // The presenter's on-duty time seeds the picker's start value, and true marks the
            // result as belonging to the on-duty row.
            showTimeDialog(getP().getOnDutyTime(), true);

        } else if (v.getId() == R.id.tv_off_work_select_time) {//下班打开选择时间

            showTimeDialog(getP().getOffDutyTime(), false);

        } else if (v.getId() == R.id.submit) {

            //当前正常打卡无需补打卡
            if (mTvWorkSelectTime.getVisibility() != View.VISIBLE && mTvOffWorkSelectTime.getVisibility() != View.VISIBLE) {
                // Reached when both rows have their pickers hidden, meaning every status branch
                // decided that no make-up time can be chosen.
                showToast("当前不可补打卡");
                return;
            }

            //未选择补打卡时间
            if (getP().getRpStartTime() == null && getP().getRpEndTime() == null) {
                // Rejects only when both presenter times are null, so picking a time for just one
                // row is enough to continue.
                showToast("未选择补打卡时间");
                return;
            }

            if (TextUtils.isEmpty(mEtReason.getText().toString())) {
                showToast("请填写补打卡理由");
                return;
            }

            // Approvers are required; the copy-to list may be empty and is sent as is.
            if (ListUtils.isEmpty(mApprovalPerson.getPhotos())) {
                showToast("审批人不可为空");
                return;
            }

            // Sends the day as yyyy-MM-dd together with the reason and both person lists;
            // submitSuccess handles the result.
            getP().submitRepairPunch(selectDateTime.toString("yyyy-MM-dd"), mEtReason.getText().toString(), mApprovalPerson.getPhotos(), mCopyView.getPhotos());
        }
    }

    /**
     * 显示补打卡时间选择窗口
     *
     * @param isWorkTime 是否上班
     */
    private void showTimeDialog(String RealTime, final boolean isWorkTime) {
        // The picker opens at the scheduled time on the selected day, built by getDateTime. The
        // chosen millis are formatted as HH:mm, so picking 08:45 sends "08:45" with the selected
        // date to checkAttnStatus.
        TimeDialogUtils.showHMTimeDialog(context, getSupportFragmentManager(), getDateTime(RealTime).getMillis(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                String selectTime = JodaTimeUtils.formatMillsecondsTime(millseconds, "HH:mm");
                getP().checkAttnStatus(isWorkTime, selectDateTime.toString("yyyy-MM-dd"), selectTime);
            }
        });

    }

    /**
     * 弹出显示日期选择的窗口
     */
    private void showCalendarDialog() {
        // Defaults to today so the calendar has a date to open on when nothing has been picked
        // yet.
        if (selectDateTime == null) {
            selectDateTime = JodaTimeUtils.getDate();
        }
        // A new dialog instance is built on each call, and the listener captures it so it can
        // dismiss itself.
        final CalendarSimpleDialog mCalendarSelectDialog = new CalendarSimpleDialog();
        mCalendarSelectDialog.setCancelable(true);
        mCalendarSelectDialog.setCanSelectDate(selectDateTime);
        mCalendarSelectDialog.setOnItemClickListener(new CalendarSimpleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DateTime date) {

                mCalendarSelectDialog.dismiss();

                // The dialog is already dismissed here. A rejected date leaves selectDateTime and
                // the shown day info as they were. The date is compared against the start of
                // today.
                if (new DateTime(date).getMillis() >= new DateTime().withTimeAtStartOfDay().getMillis()) {
                    showToast("只能选择今天之前的日期");
                    return;
                }
                // Only an accepted date replaces selectDateTime, and only then is that day's
                // record requested from the presenter.
                selectDateTime = date;

                getP().getRepairPunchDateData(selectDateTime.toString("yyyy-MM-dd"));
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        // Adds the dialog fragment through a transaction committed with commitAllowingStateLoss,
        // which does not throw if the activity state has already been saved.
        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mCalendarSelectDialog.show(fm, mCalendarSelectDialog.getClass().getName());
        }
    }

    /**
     * Renders one day's record. initView now switches to the date-info layout because
     * selectDateTime is set. The picker text and status labels from a previous day are reset
     * before each row is filled.
     */
    public void showDateInfoSuccess(TonicCardDateModel model) {

        initView();

        mTvWorkSelectTime.setText("选择时间");
        mTvWorkDakaStatus.setVisibility(View.GONE);
        mTvOffWorkSelectTime.setText("选择时间");
        mTvOffWorkDakaStatus.setVisibility(View.GONE);

        mTextSelectDate.setText(selectDateTime.toString("yyyy-MM-dd"));

        mTvWorkDakaTime.setText("上班时间(" + model.getOnDutyTime() + ")");
        // A row whose punch-in attendance status equals workout is passed true, which selects the
        // combined "attendance · clock" wording in the row helpers.
        if (model.getStartPunchInAttnStatus().equals(NetApi.ClockStatus.workout.getStatus())) {
            isStartWorkOutShow(true, model);
        } else {
            isStartWorkOutShow(false, model);
        }


        mTvOffWorkDakaTime.setText("下班时间(" + model.getOffDutyTime() + ")");
        if (model.getEndPunchInAttnStatus().equals(NetApi.ClockStatus.workout.getStatus())) {
            isEndWorkOutShow(true, model);
        } else {
            isEndWorkOutShow(false, model);
        }

    }

    /**
     * Sorts the on-duty clock status into three groups. askLeave, work and repairPunch hide the
     * picker. business and official hide it only when a clock time exists. Every other status
     * shows it. showStyle then colours the row text.
     */
    private void isStartWorkOutShow(boolean isWorkOut, TonicCardDateModel model) {
        //上班状态为 请假或者正常或者已经补卡 不显示选择时间
        if (model.getStartClockStatus().equals(NetApi.ClockStatus.askLeave.getStatus()) ||
                model.getStartClockStatus().equals(NetApi.ClockStatus.work.getStatus()) ||
                model.getStartClockStatus().equals(NetApi.ClockStatus.repairPunch.getStatus())) {
            mTvWorkSelectTime.setVisibility(View.GONE);

            if (isWorkOut) {

                // The workout wording joins both descriptions with " · ", and in this group it
                // leaves out the clock time.
                mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartPunchInAttnStatus()) + " · " + NetApi.ClockStatus.getDesc(model.getStartClockStatus()));

            } else {
                if (!TextUtils.isEmpty(model.getStartClockTime())) {

                    mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()) + "(" + model.getStartClockTime() + ")");
                } else {

                    mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()));
                }

            }

        } else if (model.getStartClockStatus().equals(NetApi.ClockStatus.business.getStatus()) ||
                model.getStartClockStatus().equals(NetApi.ClockStatus.official.getStatus())) {
            if (!TextUtils.isEmpty(model.getStartClockTime())) {
                mTvWorkSelectTime.setVisibility(View.GONE);
                // The clock time follows the description after two spaces, without the parentheses
                // the other branches use.
                mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()) + "  " + model.getStartClockTime());
            } else {
                mTvWorkSelectTime.setVisibility(View.VISIBLE);
                mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()));
            }

        } else {

            mTvWorkSelectTime.setVisibility(View.VISIBLE);

            if (isWorkOut) {

                // The workout wording in the picker-visible group also appends the clock time
                // after two spaces.
                mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartPunchInAttnStatus()) + " · " + NetApi.ClockStatus.getDesc(model.getStartClockStatus()) + "  " + model.getStartClockTime());

            } else {
                if (!TextUtils.isEmpty(model.getStartClockTime())) {

                    mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()) + "(" + model.getStartClockTime() + ")");
                } else {

                    mTvWorkTime.setText(NetApi.ClockStatus.getDesc(model.getStartClockStatus()));
                }

            }
        }
        //用于设置颜色
        showStyle(mTvWorkTime, model.getStartClockStatus());

    }

    /**
     * Mirrors isStartWorkOutShow for the off-duty row. The difference is that the first group's
     * workout text here also appends the clock time.
     */
    private void isEndWorkOutShow(boolean isWorkOut, TonicCardDateModel model) {

        if (model.getEndClockStatus().equals(NetApi.ClockStatus.askLeave.getStatus()) ||
                model.getEndClockStatus().equals(NetApi.ClockStatus.work.getStatus()) ||
                model.getEndClockStatus().equals(NetApi.ClockStatus.repairPunch.getStatus())) {
            mTvOffWorkSelectTime.setVisibility(View.GONE);

            if (isWorkOut) {

                mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndPunchInAttnStatus()) + " · " + NetApi.ClockStatus.getDesc(model.getEndClockStatus()) + "  " + model.getEndClockTime());

            } else {

                if (!TextUtils.isEmpty(model.getEndClockTime())) {

                    mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()) + "(" + model.getEndClockTime() + ")");
                } else {

                    mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()));
                }

            }

        } else if (model.getEndClockStatus().equals(NetApi.ClockStatus.business.getStatus()) ||
                model.getEndClockStatus().equals(NetApi.ClockStatus.official.getStatus())) {//需要显示时间

            if (!TextUtils.isEmpty(model.getEndClockTime())) {
                mTvOffWorkSelectTime.setVisibility(View.GONE);

                mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()) + "  " + model.getEndClockTime());
            } else {
                mTvOffWorkSelectTime.setVisibility(View.VISIBLE);

                mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()));

            }
        } else {

            mTvOffWorkSelectTime.setVisibility(View.VISIBLE);

            if (isWorkOut) {

                mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndPunchInAttnStatus()) + " · " + NetApi.ClockStatus.getDesc(model.getEndClockStatus()) + "  " + model.getEndClockTime());

            } else {

                if (!TextUtils.isEmpty(model.getEndClockTime())) {

                    mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()) + "(" + model.getEndClockTime() + ")");
                } else {

                    mTvOffWorkTime.setText(NetApi.ClockStatus.getDesc(model.getEndClockStatus()));
                }

            }
        }
        //用于设置颜色
        showStyle(mTvOffWorkTime, model.getEndClockStatus());
    }

    /**
     * Chooses the layout from selectDateTime alone: null shows the date picker area, and non-null
     * shows the day info and the chosen date text.
     */
    private void initView() {

        if (selectDateTime == null) {
            mLayoutSelectDate.setVisibility(View.VISIBLE);
            mlayoutDateInfo.setVisibility(View.GONE);
            mTextSelectDate.setVisibility(View.GONE);
        } else {
            mlayoutDateInfo.setVisibility(View.VISIBLE);
            mLayoutSelectDate.setVisibility(View.GONE);
            mTextSelectDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the status the presenter computed for a picked time and replaces the "select time"
     * prompt with that time. The submit check reads the presenter's stored times, not this text.
     */
    public void showTimeInfoSuccess(boolean isWorkTime, String time, String statustype) {

        if (isWorkTime) {
            mTvWorkDakaStatus.setVisibility(View.VISIBLE);
            mTvWorkDakaStatus.setText(NetApi.ClockStatus.getDesc(statustype));

            showStyle(mTvWorkDakaStatus, statustype);

            mTvWorkSelectTime.setText(time);
        } else {
            mTvOffWorkDakaStatus.setVisibility(View.VISIBLE);
            mTvOffWorkDakaStatus.setText(NetApi.ClockStatus.getDesc(statustype));
            showStyle(mTvOffWorkDakaStatus, statustype);

            mTvOffWorkSelectTime.setText(time);
        }

    }

    /**
     * work is shown in status_agree, late or leftEarly in status_refuse, and anything else in
     * status_doing. Calling equals on the constants means a null status falls through to
     * status_doing.
     */
    private void showStyle(TextView tv, String status) {
        if (NetApi.ClockStatus.work.getStatus().equals(status)) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.status_agree));
        } else if (NetApi.ClockStatus.late.getStatus().equals(status) || NetApi.ClockStatus.leftEarly.getStatus().equals(status)) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.status_refuse));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.status_doing));
        }

    }

    /**
     * Joins selectDateTime's date with the hour and minute of an HH:mm string. "09:30" gives hour
     * 9 and minute 30 on the selected day, in the default time zone.
     */
    public DateTime getDateTime(String time) {
        Calendar calendar = Calendar.getInstance();
        // Joda months are 1-based, Calendar months are 0-based
        calendar.set(selectDateTime.getYear(), selectDateTime.getMonthOfYear() - 1, selectDateTime.getDayOfMonth(), Integer.parseInt(JodaTimeUtils.formatTime(time, "HH:mm", "HH")), Integer.parseInt(JodaTimeUtils.formatTime(time, "HH:mm", "mm")));
        // Seconds and milliseconds are not set on the Calendar, so they keep their values from
        // Calendar.getInstance().
        return new DateTime(calendar.getTimeInMillis());
    }

    /**
     * In optional mode the approver view gets 1 and its visibility is left unchanged. Otherwise it
     * gets 2, and an empty approver list swaps the view for the noApprovalPerson label.
     */
    public void showSuccess(LeaveApprovalInfoModel model) {
        mXStateController.showContentView();
        int isOptional;
        if (getP().isOptional()) {
            isOptional = 1;
        } else {
            isOptional = 2;
            if (ListUtils.isEmpty(model.getApproversList())) {

                noApprovalPerson.setVisibility(View.VISIBLE);
                mApprovalPerson.setVisibility(View.GONE);
            } else {

                noApprovalPerson.setVisibility(View.GONE);
                mApprovalPerson.setVisibility(View.VISIBLE);
            }
        }


        mApprovalPerson.init(this, isOptional, model.getApproversList(), -1);
        mApprovalPerson.setShowNextIcon(false);

        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(int position, ArrayList<ApprovalListInfoModel> photos) {
                // Entries reported by isOldApproval cannot be removed; a long press on any other
                // entry opens the removal dialog.
                if (getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Which item was tapped is ignored, so choosing any entry of the dialog
                        // removes the person at position.
                        mApprovalPerson.removeItem(position);
                        mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                    }
                });
                builder.show();
            }

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The current list is stored in the presenter before the contact picker opens, and
                // the result returns to onActivityResult under
                // SELECT_APPROVAL_PERSON_REQUEST_CODE.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(TonicCardApplyActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });

        // The copy-to view always uses ACTION_SELECT, whatever isOptional is, and never shows an
        // empty-list placeholder.
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, model.getCcList(), -1);
        mCopyView.setShowNextIcon(false);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {

            @Override
            public void onItemLongClick(int position, ArrayList<ApprovalListInfoModel> photos) {
                // Copy-to entries follow the same rule: isOldApproval entries cannot be long-press
                // removed.
                if (getP().isOldApproval(mCopyView.getItem(position))) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCopyView.removeItem(position);
                        mCopyView.refresh(mCopyView.getPhotos());
                    }
                });
                builder.show();
            }

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // Same launch flow as the approver list, tagged "copyPerson" and returning under
                // SELECT_COPY_PERSON_REQUEST_CODE.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(TonicCardApplyActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });

    }

    /**
     * Closes the screen after a successful submit, so the form state is not kept.
     */
    public void submitSuccess() {
        showToast("提交成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave both lists untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
            // Reads the picked people list and converts it with the same "copyPerson" tag that was
            // used when the picker was launched.
            ArrayList selectUserinfos = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mCopyView.refresh(getP().transferToApprovalDto(selectUserinfos, "copyPerson"));
        } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
            ArrayList selectApprovePerson = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            // The approver result is converted with the "approvalPerson" tag before it refreshes
            // the approver view.
            mApprovalPerson.refresh(getP().transferToApprovalDto(selectApprovePerson, "approvalPerson"));

        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tonic_card;
    }

    @Override
    public TonicCardPresent newP() {
        // Reads the id extra written by launch; getStringExtra returns null if the activity was
        // started without it.
        return new TonicCardPresent(getIntent().getStringExtra(ID));
    }
}
