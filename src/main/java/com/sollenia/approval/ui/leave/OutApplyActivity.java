/*
 * Drives an outing-application form: it loads the start form through the presenter, shows
 * approvers and copy recipients, and lets the user pick an outing type, a place, start and end
 * half-day slots, a reason and remarks, then validates and submits. `initData` wires the views and
 * requests the form. Results come back through the public methods `showFormError`,
 * `showFormSuccess`, `checkTimeSuccess` and `submitSuccess`. The chosen slots live in two places:
 * the start and end views keep the date's millis in their tags, and `startTimeSlot`/`endTimeSlot`
 * keep the date plus slot key. The presenter holds a temp-result flag that `checkTime` can clear
 * and that submit requires.
 */
package com.sollenia.approval.ui.leave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.sollenia.approval.dialog.CalendarSelectDialog;
import com.sollenia.approval.dialog.CustomWheelDialog;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.net.data.ItemData;
import com.sollenia.approval.present.OutApplyPresent;
import com.sollenia.approval.ui.base.Constants;
import com.sollenia.approval.view.MultiApprovalPersonView;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;

import org.joda.time.DateTime;

/**
 * Acts as its own click listener, wheel-dialog callback and calendar callback, so every picker
 * routes its result back into this one instance.
 */
public class OutApplyActivity extends ToolBarActivity<OutApplyPresent> implements View.OnClickListener, CustomWheelDialog.IDialogCallBack, CalendarSelectDialog.OnItemClickListener {

    TextView textSelectType;
    TextView tvOutHint;
    /**
     * Despite its name, this is the free-text outing place, read on submit and capped at 50
     * characters.
     */
    EditText tvSelectType;
    /**
     * The tag holds the chosen date's millis (read back as 0 when unset) and the text shows the
     * date plus the slot label.
     */
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvDay;
    MultiApprovalPersonView mApprovalPerson;
    TextView noApprovalPerson;
    MultiApprovalPersonView mCopyView;
    EditText etReason;
    EditText etRemarksContent;
    Button submit;

    CustomXStateController mXStateController;


    /**
     * The current outing type; it is passed to the wheel dialog as the preselected entry, to the
     * calendar dialog, and to submit.
     */
    String selectType;

    /**
     * Each is the 10-character date followed by the slot key, and it is sent to the presenter as
     * is; it stays null until a date is picked.
     */
    String startTimeSlot;
    String endTimeSlot;

    /**
     * The extra key under which `launch` stores the id that `newP` hands to the presenter.
     */
    private static final String ID = "id";

    public static void launch(Activity activity,String id) {
        Intent intent = new Intent(activity, OutApplyActivity.class);
        intent.putExtra(ID,id);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        textSelectType = (TextView) findViewById(R.id.text_select_type);
        tvOutHint = (TextView) findViewById(R.id.tv_out_hint);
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

        // These limits (50, 100 and 100 characters) bound what the counters below can show, so the
        // reason and remarks counters never exceed 100.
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
                // Refreshes the counter after every edit, e.g. a 37-character reason shows "37";
                // the view is looked up on each change rather than cached.
                TextView tvNumber = (TextView) findViewById(R.id.tv_number);
                tvNumber.setText(s.length()+"");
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
                TextView tvNumber = (TextView) findViewById(R.id.tv_remarks_number);
                tvNumber.setText(s.length()+"");
            }
        });

        textSelectType.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Defaults to the first outing type; if the list is empty, `selectType` stays null and the
        // label keeps its layout text.
        if (!ListUtils.isEmpty(Constants.getOutType())) {
            selectType = Constants.getOutType().get(0);
            textSelectType.setText(selectType);
        }

        // Retry shows the loading view again and repeats the same form request as the first load.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getStartForm();
            }
        });
        // The loading view is shown before the request so the form isn't usable until
        // `showFormSuccess` or `showFormError` swaps the state view.
        mXStateController.showLoadingView();
        getP().getStartForm();
    }


    /**
     * NetworkError gets the network error view. Every other type shows the API message, and its
     * retry refetches the form.
     */
    public void showFormError(NetError error) {
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }

    /**
     * Shows the content view, then configures both person lists from the form; the presenter's
     * optional flag decides whether approvers can be edited.
     */
    public void showFormSuccess(LeaveApprovalInfoModel result) {
        mXStateController.showContentView();
        // When optional, approvers are selectable; otherwise they are display-only, and an empty
        // list is replaced by the no-approver text.
        if (getP().isOptional()) { // 选填
            mApprovalPerson.init(this, MultiApprovalPersonView.ACTION_SELECT, result.getApproversList(), -1);
        } else { // 非选填
            if (ListUtils.isEmpty(result.getApproversList())) {
                noApprovalPerson.setVisibility(View.VISIBLE);
                mApprovalPerson.setVisibility(View.GONE);
            } else {
                noApprovalPerson.setVisibility(View.GONE);
                mApprovalPerson.setVisibility(View.VISIBLE);
            }
            mApprovalPerson.init(this, MultiApprovalPersonView.ACTION_ONLY_SHOW, result.getApproversList(), -1);
        }
        mApprovalPerson.setShowNextIcon(false);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Removal is offered only when the presenter's `isOldApproval` check is false for
                // the item, so items it reports true for stay in the list.
                if (!getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setCancelable(true);

                    alertDialogBuilder.setItems(getResources().getStringArray(
                            R.array.time_names_approval_tips), new DialogInterface.OnClickListener() {
                        // Picking any entry of the tips array removes the item, because `which` is
                        // ignored.
                        public void onClick(DialogInterface dialog, int which) {
                            mApprovalPerson.removeItem(position);
                            mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                        }
                    });
                    alertDialogBuilder.show();
                }
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // Hands the current approvers to the presenter before opening contacts, so
                // `transferToPeopleDto` can build the preselection; the result returns in
                // `onActivityResult` under `SELECT_APPROVAL_PERSON_REQUEST_CODE`.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(OutApplyActivity.this, "选择审批人", 8,
                        getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, result.getCcList(), -1);
        mCopyView.setShowNextIcon(false);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Same rule as approvers, using the presenter's CC check.
                if (!getP().isOldApprovalCC(mCopyView.getItem(position))) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setCancelable(true);

                    dialog.setItems(getResources().getStringArray(
                            R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mCopyView.removeItem(position);
                            mCopyView.refresh(mCopyView.getPhotos());
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The copy list takes the same path with the "copyPerson" tag and its own request
                // code, so the two results can't be confused.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(OutApplyActivity.this, "选择抄送人", 8,
                        getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_select_type) {
            showCustomWheelDialog();
        } else if (v.getId() == R.id.tv_start_time) {
            showCalendarDialog(true);
        } else if (v.getId() == R.id.tv_end_time) {
            showCalendarDialog(false);
        } else if (v.getId() == R.id.submit) {
            // Checks run in a fixed order and stop at the first failure: place, start, end, the
            // template check, reason, then at least one approver; remarks and copy recipients may
            // be empty.
            String out_area = tvSelectType.getText().toString();
            String reason = etReason.getText().toString();
            String remarks = etRemarksContent.getText().toString();
            // A missing or non-Long tag counts as 0, which the next checks treat as "not chosen".
            long startTime = tvStartTime.getTag() instanceof Long ? (long) tvStartTime.getTag() : 0;
            long endTime = tvEndTime.getTag() instanceof Long ? (long) tvEndTime.getTag() : 0;

            if(TextUtils.isEmpty(out_area)){
                showToast("请输入外出地点");
                return;
            }
            if(startTime <= 0){
                showToast("请选择开始时间");
                return;
            }
            if(endTime<=0){
                showToast("请选择结束时间");
                return;
            }

            // This relies on the flag that `checkTime` clears locally when the order is invalid;
            // submitting is blocked while it is false.
            if (!getP().isTempResult()) {
                showToast("请假时间不符合当前模板");
                return;
            }

            if(TextUtils.isEmpty(reason)){
                showToast("请输入外出理由");
                return;
            }

            if (ListUtils.isEmpty(mApprovalPerson.getPhotos())) {
                showToast("审批人不可为空");
                return;
            }

            // Sends the date-plus-key slot strings, not the millis in the tags.
            getP().submitOverTime(selectType, startTimeSlot, endTimeSlot, out_area, reason,
                    remarks, mApprovalPerson.getPhotos(),
                    mCopyView.getPhotos());
        }
    }

    /**
     * Builds a fresh wheel dialog preset to the current type, and commits the add while allowing
     * state loss so a late tap does not throw after the state is saved.
     */
    private void showCustomWheelDialog() {
        CustomWheelDialog customWheelDialog = new CustomWheelDialog.Builder()
                .setListToId(Constants.getOutType(), selectType)
                .build();
        customWheelDialog.setCancelable(true);
        customWheelDialog.setIDialogCallBack(this);
        FragmentManager fm = getSupportFragmentManager();
        if (!customWheelDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(customWheelDialog, customWheelDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            customWheelDialog.show(fm, customWheelDialog.getClass().getName());
        }
    }

    @Override
    public void onClickCallBack(String type, int id) {
        selectType = type;
        textSelectType.setText(selectType);
        if (selectType.equals(Constants.getOutType().get(0))) {
            tvOutHint.setText("若外出拜访客户,可提交外出公干审批");
        } else if (selectType.equals(Constants.getOutType().get(1))) {
            tvOutHint.setText("若因公到外地出差,可提交出差审批");
        }
    }

    /**
     * `isStart` tells the dialog which end it edits, and it is echoed back to `onItemClick`.
     */
    private void showCalendarDialog(boolean isStart) {
        CalendarSelectDialog calendarSelectDialog = new CalendarSelectDialog(isStart);
        calendarSelectDialog.setCancelable(true);
        calendarSelectDialog.setOnItemClickListener(this);
        // Passes the current type so the dialog knows which type the range is for.
        calendarSelectDialog.setSelectType(selectType);
        FragmentManager fm = getSupportFragmentManager();
        if (!calendarSelectDialog.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(calendarSelectDialog, calendarSelectDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            calendarSelectDialog.show(fm, calendarSelectDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick(String date, ItemData item, boolean isStart) {
        if (isStart) {
            // `DateTime(date)` parses the date alone, so morning and afternoon of one day give
            // equal millis; that is why `checkTime` has an equal-millis branch that compares slot
            // keys.
            tvStartTime.setTag(new DateTime(date).getMillis());
            startTimeSlot = date + item.getKey();
            tvStartTime.setText(date + item.getValue());
            // Calls `checkTime` after each pick; it only acts once both ends are set.
            checkTime();
        } else {
            tvEndTime.setTag(new DateTime(date).getMillis());
            endTimeSlot = date + item.getKey();
            tvEndTime.setText(date + item.getValue());
            checkTime();
        }
    }


    /**
     * For example, the same date with start "pm" and end "am" is rejected locally. An earlier end
     * date is also rejected, and both clear the presenter flag. Every other pair goes to the
     * presenter, whose reply lands in `checkTimeSuccess`.
     */
    private void checkTime() {
        long startTime = tvStartTime.getTag() instanceof Long ? (long) tvStartTime.getTag() : 0;
        long endTime = tvEndTime.getTag() instanceof Long ? (long) tvEndTime.getTag() : 0;
        if (startTime != 0 && endTime != 0) {
            if( endTime<startTime){
                getP().setTempResult(false);
                showToast("结束时间不能小于开始时间");
            }else if( endTime == startTime ){
                // the slot key follows the 10-character date
                String start = startTimeSlot.substring(10);
                String end = endTimeSlot.substring(10);
                if (start.equals("pm") && end.equals("am")){
                    getP().setTempResult(false);
                    showToast("结束时间不能小于开始时间");
                }else {
                    getP().checkTime(startTimeSlot, endTimeSlot);
                }
            }else {
                getP().checkTime(startTimeSlot, endTimeSlot);
            }
        }
    }

    public void checkTimeSuccess(LeaveCheckTimeModel item) {
        // Shows the day count from the reply with the day suffix appended, whether or not the
        // template check passed.
        tvDay.setText(item.getDays() + "天");
        if (!item.isTempResult()){
            String string = "";
            // A failed check shows the template limit with its "days" or "hours" word swapped for
            // the word for time; an empty limit leaves an empty string inside the parentheses.
            if (!TextUtils.isEmpty(item.getTempLimit())){
                if (item.getTempLimit().contains("days")){
                    string = item.getTempLimit().replace("days","时间");
                }else if (item.getTempLimit().contains("hours")){
                    string = item.getTempLimit().replace("hours","时间");
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("模板要求(" + string + ")请重新选择");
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
     * Called after a successful submit: it confirms with a toast and closes the screen.
     */
    public void submitSuccess() {
        showToast("提交成功");
        finish();
    }

    /**
     * These must differ, because `onActivityResult` tells the approver and copy selections apart
     * only by this code.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed selection returns here, leaving both lists as they were.
        if (resultCode != RESULT_OK) return;
        if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
            // The contacts screen returns the chosen people under this extra. The presenter
            // converts them back, and the list is refreshed with the result.
            ArrayList selectPerson = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mCopyView.refresh(getP().transferToApprovalDto(selectPerson, "copyPerson"));
        } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
            ArrayList selectPerson = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mApprovalPerson.refresh(getP().transferToApprovalDto(selectPerson,"approvalPerson"));
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_out_apply;
    }

    @Override
    public OutApplyPresent newP() {
        // Builds the presenter with the id passed to `launch`; it is null if the activity was
        // started without that extra.
        return new OutApplyPresent(getIntent().getStringExtra(ID));
    }
}
