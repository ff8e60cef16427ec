/*
 * Collects an overtime request and hands it to the OverTimeApplyPresent presenter: a location
 * text, a start and end time, a reason and remarks, and approver and CC lists. On start the screen
 * shows a loading state and asks the presenter for the start form. showFormSuccess, showFormError,
 * checkTimeSuccess and submitSuccess are public and take the results of the form load, the time
 * check and the submit. Each chosen time is stored as a Long millisecond tag on its TextView, and
 * both checkTime and the submit handler read it back from there. The person lists are edited by
 * long-press removal, or through a contacts picker whose result returns in onActivityResult under
 * one of two request codes.
 */
package com.sollenia.approval.ui.leave;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalPersonAdapter;
import com.sollenia.approval.dialog.CalendarSimpleDialog;
import com.sollenia.approval.dialog.CalendarTimeDialog;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.present.OverTimeApplyPresent;
import com.sollenia.approval.view.MultiApprovalPersonView;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;

import org.joda.time.DateTime;

public class OverTimeApplyActivity extends ToolBarActivity<OverTimeApplyPresent> implements View.OnClickListener, CalendarTimeDialog.OnItemClickListener {

    /**
     * Intent extra key under which launch stores the id; newP reads it back and passes it to the
     * presenter, and the screen uses it nowhere else.
     */
    private static final String ID = "id";

    /**
     * Views bound in initData; tvSelectType holds the overtime location that submit requires to be
     * non-empty, and tvStartTime and tvEndTime carry their selected times as Long tags.
     */
    TextView tvDay;
    EditText tvSelectType;
    TextView tvStartTime;
    TextView tvEndTime;
    MultiApprovalPersonView mApprovalPerson;
    MultiApprovalPersonView mCopyView;
    EditText etReason;
    EditText etRemarksContent;
    Button submit;
    CustomXStateController mXStateController;
    TextView noApprovalPerson;
    /**
     * Request codes given to ContactsSelectActivity; onActivityResult uses them to decide which
     * person view receives the picked contacts.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;


    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, OverTimeApplyActivity.class);
        intent.putExtra(ID, id);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_overtime_apply;
    }

    @Override
    public OverTimeApplyPresent newP() {
        // The presenter is built from the launching intent's extra, so it gets whatever id launch
        // was given.
        return new OverTimeApplyPresent(getIntent().getStringExtra(ID));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        tvSelectType = (EditText) findViewById(R.id.tv_select_type);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvDay = (TextView) findViewById(R.id.tv_day);
        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);
        etReason = (EditText) findViewById(R.id.et_reason);
        etRemarksContent = (EditText) findViewById(R.id.et_remarks_content);
        submit = (Button) findViewById(R.id.submit);
        // Length caps: 50 characters for the location, 100 each for reason and remarks, so the
        // counters updated below top out at those values.
        tvSelectType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        etReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etRemarksContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.tv_number)).setText("" + s.length());
            }
        });
        etRemarksContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.tv_remarks_number)).setText("" + s.length());
            }
        });
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Retry from the error view repeats the same loading-then-fetch sequence as the first load
        // below.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getStartForm();
            }
        });
        // The loading state is shown before the request so the form stays hidden until
        // showFormSuccess or showFormError switches the state.
        mXStateController.showLoadingView();
        getP().getStartForm();
    }

    /**
     * Shows the generic network error view for NetworkError and the API's message for any other
     * error type.
     */
    public void showFormError(NetError netError) {
        // NetworkError shows the generic network error view. Any other type shows the API message.
        if (netError.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(netError.getApiErrorMessage());
        }
    }

    /**
     * Switches to content and fills both person views from the loaded form. Style 1 is used when
     * the presenter reports optional approvers; otherwise style 2, and an empty approver list
     * hides the approver view in favour of the no-approver label. In optional mode both views keep
     * the visibility the layout gives them.
     */
    public void showFormSuccess(LeaveApprovalInfoModel matchInfo) {
        mXStateController.showContentView();
        int style = 0;
        if (getP().isOptional()) {
            style = 1;
        } else {
            style = 2;
            if (ListUtils.isEmpty(matchInfo.getApproversList())) {
                noApprovalPerson.setVisibility(View.VISIBLE);
                mApprovalPerson.setVisibility(View.GONE);
            } else {
                noApprovalPerson.setVisibility(View.GONE);
                mApprovalPerson.setVisibility(View.VISIBLE);
            }
        }
        mApprovalPerson.init(OverTimeApplyActivity.this, style, matchInfo.getApproversList(), -1);
        mApprovalPerson.setShowNextIcon(false);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> list) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> list) {
                // Approvers the presenter marks as old cannot be removed, since the long-press
                // does nothing for them; any other approver gets a list dialog where tapping any
                // item removes that entry, because the chosen item is not inspected.
                if (getP().isOldApproval(mApprovalPerson.getItem(position))) {

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_approval_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mApprovalPerson.removeItem(position);
                            // The view is refreshed with its own list after the removal so the
                            // display matches the data.
                            mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> list) {
                Logger.d("photos:" + list);
                // The current approvers are handed to the presenter first, before
                // transferToPeopleDto("approvalPerson") builds the list passed to the picker; the
                // result returns under SELECT_APPROVAL_PERSON_REQUEST_CODE.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(OverTimeApplyActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });

        // The CC view always uses ACTION_SELECT mode, whatever the optional flag, and has no
        // empty-state label.
        mCopyView.init(OverTimeApplyActivity.this, MultiApprovalPersonView.ACTION_SELECT, matchInfo.getCcList(), -1);
        mCopyView.setShowNextIcon(false);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> list) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> list) {
                // CC entries marked old by isOldApprovalCC ignore the long-press; others can be
                // removed through the dialog in the same way as approvers.
                if (getP().isOldApprovalCC(mCopyView.getItem(position))) {

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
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
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> list) {
                Logger.d("photos:" + list);
                // Same ordering as for approvers: the presenter gets the current CC list before
                // transferToPeopleDto("copyPerson") builds the picker input.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(OverTimeApplyActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Start and end share one dialog flow; the isStart flag tells onTimeItemClick which field
        // to update.
        if (view.getId() == R.id.tv_start_time) {
            showCalendarDialog(tvStartTime, true);
        } else if (view.getId() == R.id.tv_end_time) {
            showCalendarDialog(tvEndTime, false);

        } else if (view.getId() == R.id.submit) {
            // Times default to 0 when no Long tag has been set yet, and the checks below treat 0
            // as not chosen.
            String string = tvSelectType.getText().toString();
            String reason = this.etReason.getText().toString();
            String remarksContent = this.etRemarksContent.getText().toString();
            long start = 0;
            if (tvStartTime.getTag() instanceof Long) {
                start = (Long) tvStartTime.getTag();
            }
            long end = 0;
            if (tvEndTime.getTag() instanceof Long) {
                end = (Long) tvEndTime.getTag();
            }
            // Checks run in order and stop at the first failure with a toast: empty location,
            // missing start, missing end, a false template result from the presenter, an hour
            // total of "0", and no approvers. Only when every check passes is submitOverTime
            // called; the CC list may be empty.
            if (TextUtils.isEmpty(string)) {
                showToast("请输入加班地点");
            } else if (start <= 0) {
                showToast("请选择开始时间");
            } else if (end <= 0) {
                showToast("请选择结束时间");
            }else if (!getP().isTempResult()) {
                showToast("加班时间不符合当前模板");
            }else if ("0".equals(getP().getHourTime())) {
                showToast("有效时段不能为0");
            } else if (ListUtils.isEmpty(mApprovalPerson.getPhotos())) {
                showToast("审批人不可为空");
            } else {
                getP().submitOverTime(start, end, string, reason, remarksContent, mApprovalPerson.getPhotos(), mCopyView.getPhotos());
            }
        }
    }

    /**
     * Two-stage picker: choosing a day dismisses the date dialog and opens a time dialog for that
     * day, with this activity as its listener, so the final pick arrives in onTimeItemClick.
     */
    private void showCalendarDialog(final TextView textView, final boolean isStart) {
        final CalendarSimpleDialog mCalendarSelectDialog = new CalendarSimpleDialog();
        mCalendarSelectDialog.setCancelable(true);
        mCalendarSelectDialog.setOnItemClickListener(new CalendarSimpleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DateTime dateTime) {
                mCalendarSelectDialog.dismiss();
                CalendarTimeDialog timeDialog = new CalendarTimeDialog(isStart, dateTime);
                timeDialog.setCancelable(true);
                timeDialog.setOnItemClickListener(OverTimeApplyActivity.this);
                FragmentManager mFragmentManager = getSupportFragmentManager();
                if (!timeDialog.isAdded()) {
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    ft.add(timeDialog, timeDialog.getClass().getName());
                    // commitAllowingStateLoss lets the dialog be added even after the activity
                    // state was saved, with the risk that the addition is not restored.
                    ft.commitAllowingStateLoss();
                } else {
                    timeDialog.show(mFragmentManager, timeDialog.getClass().getName());
                }
            }
        });
        FragmentManager mFragmentManager = getSupportFragmentManager();
        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {

            mCalendarSelectDialog.show(mFragmentManager, mCalendarSelectDialog.getClass().getName());
        }

    }

    @Override
    public void onTimeItemClick(String h, String m, boolean isStart, DateTime selectTime) {
        // Joins the picked day with the hour and minute strings and parses the result again, e.g.
        // a day formatted as yyyy-MM-dd with h "09" and m "30" gives that day at 09:30, with
        // seconds and milliseconds dropped.
        DateTime time = JodaTimeUtils.getDateTime(JodaTimeUtils.formatMillsecondsTime(selectTime.getMillis(), "yyyy-MM-dd ") + h + ":" + m, "yyyy-MM-dd HH:mm");
        if (isStart) {
            // The millisecond tag is the value that submit and checkTime read; the text is for
            // display only.
            tvStartTime.setTag(Long.valueOf(time.getMillis()));
            tvStartTime.setText(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM-dd HH:mm"));
            // Each pick re-runs the range check, so changing either end updates the template
            // result and the hour total.
            checkTime();
        } else {
            tvEndTime.setTag(Long.valueOf(time.getMillis()));
            tvEndTime.setText(JodaTimeUtils.formatMillsecondsTime(time.getMillis(), "yyyy-MM-dd HH:mm"));
            checkTime();
        }
    }

    /**
     * Does nothing until both times are set. An end equal to or before the start marks the
     * template result false and shows a toast; otherwise both times go to the presenter as
     * minute-precision strings.
     */
    private void checkTime() {
        long startTime = 0;
        if (tvStartTime.getTag() instanceof Long) {
            startTime = (Long) tvStartTime.getTag();
        }
        long endTime = 0;
        if (tvEndTime.getTag() instanceof Long) {
            endTime = (Long) tvEndTime.getTag();
        }
        if (startTime != 0 && endTime != 0) {
            if (endTime <= startTime) {
                getP().setTempResult(false);
                showToast("结束时间不能小于开始时间");
            } else {
                getP().checkTime(JodaTimeUtils.formatMillsecondsTime(startTime, "yyyy-MM-dd HH:mm"), JodaTimeUtils.formatMillsecondsTime(endTime, "yyyy-MM-dd HH:mm"));
            }

        }
    }

    /**
     * Shows the total followed by an hours suffix. When the template result is false, a dialog
     * shows tempLimit with its days or hours operator token replaced by a fixed word; if tempLimit
     * is empty or holds neither token, the parentheses stay empty.
     */
    public void checkTimeSuccess(LeaveCheckTimeModel checkTimeResultBean) {
        tvDay.setText(checkTimeResultBean.getTotal() + "小时");
        if (!checkTimeResultBean.isTempResult()) {
            String limitDays = "";
            if (!TextUtils.isEmpty(checkTimeResultBean.getTempLimit())) {
                if (checkTimeResultBean.getTempLimit().contains(NetApi.OperatorType.days.getStatus())) {
                    limitDays = checkTimeResultBean.getTempLimit().replace(NetApi.OperatorType.days.getStatus(), "时间");
                } else if (checkTimeResultBean.getTempLimit().contains(NetApi.OperatorType.hours.getStatus())) {
                    limitDays = checkTimeResultBean.getTempLimit().replace(NetApi.OperatorType.hours.getStatus(), "时间");
                }
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage("模板要求(" + limitDays + ")" + "请重新选择");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Shows a toast and closes the screen once the submit has gone through.
     */
    public void submitSuccess() {
        showToast("提交成功");
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave both lists unchanged. The picker's list comes back under
        // "bundle_list_people_dto" and the presenter converts it using the same tag that was used
        // to build the picker input; refresh then replaces the view's entries.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
                ArrayList copySelectList = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                mCopyView.refresh(getP().transferToApprovalDto(copySelectList, "copyPerson"));
            } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
                ArrayList selectList = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                mApprovalPerson.refresh(getP().transferToApprovalDto(selectList, "approvalPerson"));

            }
        }
    }

}
