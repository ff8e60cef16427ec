/*
 * Lets an employee fill in and submit a leave request: pick a leave type, start and end times, a
 * reason, an optional remark, up to three photos, approvers and copy recipients. The presenter
 * LeaveApproveInfoPresent holds the leave unit, balance, day and hour totals and the template
 * check flag, and the activity reads them through getP() when it validates or renders. initData
 * binds views and starts the first queries. The public methods showSuccess, showFormError,
 * showHolidayBalance, checkTimeSuccess and submitSuccess are never called inside this class and
 * render results passed in from outside it. Picked times go through checkTime before the presenter
 * is asked to check them, and submit runs only after every local check passes.
 */
package com.sollenia.approval.ui.leave;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalPersonAdapter;
import com.sollenia.approval.dialog.CalendarSelectDialog;
import com.sollenia.approval.dialog.CalendarSimpleDialog;
import com.sollenia.approval.dialog.CalendarTimeDialog;
import com.sollenia.approval.dialog.CustomWheelDialog;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.LeaveApprovalInfoModel;
import com.sollenia.approval.model.LeaveCheckTimeModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.net.data.ItemData;
import com.sollenia.approval.present.LeaveApproveInfoPresent;
import com.sollenia.approval.view.MultiApprovalPersonView;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.MultiPickerResultView;

import org.joda.time.DateTime;

/**
 * 请假
 */
public class LeaveActivity extends ToolBarActivity<LeaveApproveInfoPresent> implements View.OnClickListener,
        CustomWheelDialog.IDialogCallBack, CalendarSelectDialog.OnItemClickListener, CalendarTimeDialog.OnItemClickListener {

    /**
     * Intent extra keys shared by launch, initData, the details button and newP; the leaveType
     * extra carries every leave type name as one comma-separated string.
     */
    public static final String leaveTypeId = "leaveId";//请假类型的id
    public static final String leaveType = "leaveType";

    MultiPickerResultView mRvPic;
    TextView tv_upload_type;//上传类型

    /**
     * The two photo request codes and the two contact request codes below all differ, so
     * onActivityResult can tell the four results apart.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;

    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;//选择审批人 requestcode
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;//选择抄送人 requestcode

    /**
     * Both extras must be set here, because newP builds the presenter from the id extra and
     * initData splits the type string into the wheel's choices.
     */
    public static void launch(Activity activity, String leaveId, String leaveType) {
        Intent intent = new Intent(activity, LeaveActivity.class);
        intent.putExtra(leaveTypeId, leaveId);
        intent.putExtra(LeaveActivity.leaveType, leaveType);
        activity.startActivity(intent);
    }

    CustomXStateController mXStateController;
    TextView tvSelectType;//选择休假类型
    TextView tvLeaveDay;//假期余额
    TextView tvStartTime;//开始时间
    TextView tvEndTime;//结束时间
    TextView tvDay;//天数
    MultiApprovalPersonView mApprovalPerson;//审批人
    TextView noApprovalPerson;//无审批人
    MultiApprovalPersonView mCopyView;//抄送人
    Button submit;//发起审批
    EditText etReason;//请假理由
    EditText etRemarksContent;//备注
    LinearLayout layout_hour;
    TextView tvHour;//小时天数
    TextView tvLookDetails;//查看详情
    TextView tvLookRule;//查看规则

    /**
     * Holds the names the type wheel offers, in the order they appear in the comma-separated
     * extra; the first one is selected by default.
     */
    ArrayList<String> leaveTypeList = new ArrayList<>();//假期类型
    String selectType;//选中请假类型
    String reason;
    String remark;
    String leaveId;
    /**
     * The raw comma-separated leave type string as received from the intent.
     */
    String leaveTypeDate;
    /**
     * Time slots sent to the presenter. In day mode each is a date string plus a half-day key; in
     * hour mode checkTime overwrites both with "yyyy-MM-dd HH:mm" text once both times are picked.
     */
    String startTimeSlot;
    String endTimeSlot;

    /**
     * The order matters: extras are read and split before the default type is chosen, and every
     * view is bound before the loading view is shown and the queries that fill it start.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        leaveId = getIntent().getStringExtra(leaveTypeId);
        leaveTypeDate = getIntent().getStringExtra(leaveType);
        leaveTypeList = StringUtils.splitToList(leaveTypeDate, ",");
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        tvSelectType = (TextView) findViewById(R.id.text_select_type);
        tvLeaveDay = (TextView) findViewById(R.id.tv_leave_day);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvDay = (TextView) findViewById(R.id.tv_day);
        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);
        submit = (Button) findViewById(R.id.submit);
        etReason = (EditText) findViewById(R.id.et_reason);
        etRemarksContent = (EditText) findViewById(R.id.et_remarks_content);
        layout_hour = (LinearLayout) findViewById(R.id.layout_hour);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvLookDetails = (TextView) findViewById(R.id.tv_look_details);
        tvLookRule = (TextView) findViewById(R.id.tv_look_rule);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        tv_upload_type = (TextView) findViewById(R.id.tv_upload_type);

        findViewById(R.id.select_type_ll).setOnClickListener(this);
        tvLookDetails.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        submit.setOnClickListener(this);
        //最大输入100字
        etReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etRemarksContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Keeps a live character count beside the reason box, which the length filter caps at 100.
        etReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tv_number = (TextView) findViewById(R.id.tv_number);
                tv_number.setText(s.length() + "");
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
                TextView tv_remarks_number = (TextView) findViewById(R.id.tv_remarks_number);
                tv_remarks_number.setText(s.length() + "");
            }
        });
        // The photo grid allows at most three images, and selectPicture's gallery limit is derived
        // from the same number.
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 3);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {

            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // The current photo list is passed on, but selectPicture reads the count from
                // mRvPic itself.
                selectPicture(photos);
            }

            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // The preview is opened for a result, so deletions made there come back under
                // REQUEST_CODE_SHOW_PIC and replace the grid's list.
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> allPhotos, int position) {

            }
        });
        // The picker's cache folder is cleared only when storage write permission has already been
        // granted; no permission is requested here.
        if (PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(context);
        }
        //设置默认选中项
        if (!ListUtils.isEmpty(leaveTypeList)) {
            // With an empty type list, selectType stays null, checkLeaveType is never sent and the
            // details and submit buttons keep asking for a type.
            selectType = leaveTypeList.get(0);
            tvSelectType.setText(selectType);
        }
        // Retrying from the error view repeats exactly the two startup queries.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().queryLeaveApproveInfo();
                if (!TextUtils.isEmpty(selectType)) {
                    getP().checkLeaveType(selectType);
                }

            }
        });
        // The loading view stays up until showSuccess switches to content or showFormError
        // switches to an error view.
        mXStateController.showLoadingView();
        getP().queryLeaveApproveInfo();
        if (!TextUtils.isEmpty(selectType)) {
            getP().checkLeaveType(selectType);//获取正确格式的选择假期类型
        }
    }

    /**
     * Used for the form load queries; the error view it shows has the retry listener set in
     * initData.
     */
    public void showFormError(NetError error) {
        // NetworkError shows the network error view. Any other type shows the server message.
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is picked by view id, and every id here has this activity set as its click
        // listener in initData.
        if (v.getId() == R.id.select_type_ll) {//选择休假类型
            showCustomWheelDialog();
        } else if (v.getId() == R.id.tv_start_time) {//开始时间
            // Hour mode picks a date and then a clock time through two dialogs. Other units use
            // the dialog that returns a date plus a half-day item.
            if (getP().getLeaveUnit().equals("hour")) {
                showCalendarDialog(tvStartTime,true);
            } else {
                showCalendarDialog(true);
            }
        } else if (v.getId() == R.id.tv_end_time) {//结束时间
            if (getP().getLeaveUnit().equals("hour")) {
                showCalendarDialog(tvEndTime,false);
            } else {
                showCalendarDialog(false);
            }
        } else if (v.getId() == R.id.tv_look_details) {//查看详情
            if (TextUtils.isEmpty(selectType)) {
                showToast("请选择请假类型");
                return;
            }
            // The presenter's "day" unit is sent as "half", the same mapping checkTime uses. The
            // amount sent is the day total in day mode and the hour total otherwise.
            LookDetailsActivity.launch(this, getP().getLeaveUnit().equals("day") ? "half" : getP().getLeaveUnit(), getIntent().getStringExtra(leaveTypeId),
                    startTimeSlot, endTimeSlot, getP().getHourPerDay(), getP().getCountType(), getP().getLeaveUnit().equals("day") ? getP().getDays() : getP().getHours(), selectType);
        } else if (v.getId() == R.id.submit) {//发起审批
            // Reason and remark are read at submit time rather than kept live, so they reflect
            // what is in the boxes at the moment of the tap.
            reason = etReason.getText().toString();
            remark = etRemarksContent.getText().toString();
            if (TextUtils.isEmpty(selectType)) {
                showToast("请选择请假类型");
                return;
            }
            if (TextUtils.isEmpty(startTimeSlot)) {
                showToast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(endTimeSlot)) {
                showToast("请选择结束时间");
                return;
            }
            // The template flag is set false locally when the end is before the start, so a
            // reversed range is also stopped here with the template message.
            if (!getP().isTempResult()) {
                showToast("请假时间不符合当前模板");
                return;
            }
            // The balance check comes after the time checks because it compares the totals
            // computed for the chosen range.
            if (!isBalance()) {
                showToast("假期余额不足");
                return;
            }
            if (TextUtils.isEmpty(reason)) {
                showToast("请填写请假理由");
                return;
            }
            // Copy recipients and photos may be empty lists, but at least one approver is
            // required.
            if (ListUtils.isEmpty(mApprovalPerson.getPhotos())) {
                showToast("审批人不可为空");
                return;
            }
            // The photo list passed here holds file paths taken from the picker or left after
            // preview.
            getP().setSubmitLeave(selectType, startTimeSlot, endTimeSlot, reason, remark,
                    mApprovalPerson.getPhotos(), mCopyView.getPhotos(), mRvPic.getPhotos());
        }
    }

    /**
     * 余额是否充足
     */
    public boolean isBalance() {
        //余额够的话返回true
        if (TextUtils.isEmpty(getP().getCurLeft()) || "按需".equals(getP().getCurLeft())) {
            // An empty balance or the "按需" marker means no limit, so any amount is allowed.
            return true;
        }
        // Example in day mode: days "2.5" and balance "2" give 2.5 > 2, so the result is false and
        // submit shows the insufficient balance toast. Days "2" against "2" passes, because only a
        // strictly larger request fails.
        if (!TextUtils.isEmpty(getP().getLeaveUnit()) && getP().getLeaveUnit().equals("day")) {
            if (!TextUtils.isEmpty(getP().getDays()) && !TextUtils.isEmpty(getP().getCurLeft())) {
                return !(Float.parseFloat(getP().getDays()) > Float.parseFloat(getP().getCurLeft()));
            }
        } else if (getP().getLeaveUnit().equals("hour")) {
            if (!TextUtils.isEmpty(getP().getHours()) && !TextUtils.isEmpty(getP().getCurLeft())) {
                return !(Float.parseFloat(getP().getHours()) > Float.parseFloat(getP().getCurLeft()));
            }
        }
        // If the unit is neither day nor hour, or the requested amount is still empty, the check
        // passes.
        return true;
    }

    /**
     * The picker opens only after storage and camera permission is granted, and its result comes
     * back to onActivityResult under REQUEST_CODE_SELECT_PIC.
     */
    private void selectPicture(final ArrayList<String> list) {

        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                int selectSize = ListUtils.getSize(mRvPic.getPhotos());
                // The picker limit is what remains of the three slots. Example: one photo already
                // chosen gives 3 - 1 = 2.
                int maxTotal = 3 - selectSize;
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxTotal)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .imageSpanCount(4)
                        .previewImage(true)// 是否可预览图片
                        .previewEggs(true)
                        .openClickSound(true)
                        .isGif(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(REQUEST_CODE_SELECT_PIC);
            }
            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // On denial nothing opens and the current photos stay as they are.
                showToast(R.string.permission_denied);
            }
        });
    }

    /**
     * Hour-mode picker: a date is chosen first, then that dialog closes and a time dialog opens
     * for the same date and start or end flag, which reports back through onTimeItemClick.
     */
    private void showCalendarDialog(final TextView textView,final boolean isStartTime) {
        final CalendarSimpleDialog mCalendarSelectDialog = new CalendarSimpleDialog();
        mCalendarSelectDialog.setCancelable(true);
        mCalendarSelectDialog.setOnItemClickListener(new CalendarSimpleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DateTime dateTime) {
                 mCalendarSelectDialog.dismiss();
                 final CalendarTimeDialog calendarTimeDialog = new CalendarTimeDialog(isStartTime,dateTime);
                 calendarTimeDialog.setCancelable(true);
                 calendarTimeDialog.setOnItemClickListener(LeaveActivity.this);
                 FragmentManager fragmentManager = getSupportFragmentManager();
                 // A freshly created dialog is never added yet, so the add branch runs; committing
                 // with state loss allowed avoids an exception if the activity state has already
                 // been saved.
                 if (!calendarTimeDialog.isAdded()) {
                     FragmentTransaction transaction = fragmentManager.beginTransaction();
                     transaction.add(calendarTimeDialog, calendarTimeDialog.getClass().getName());
                     transaction.commitAllowingStateLoss();
                 } else {
                     calendarTimeDialog.show(fragmentManager, calendarTimeDialog.getClass().getName());
                 }
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mCalendarSelectDialog.show(fragmentManager, mCalendarSelectDialog.getClass().getName());
        }
    }

    /**
     * Joins the picked day with the chosen hour and minute. Example: a day plus "09" and "30" is
     * parsed as that day at 09:30, and its milliseconds become the view tag that checkTime
     * compares.
     */
    @Override
    public void onTimeItemClick(String hour,String minute,boolean isStart,DateTime dateTime){
        DateTime date = JodaTimeUtils.getDateTime(JodaTimeUtils.formatMillsecondsTime(dateTime.getMillis(),"yyyy-MM-dd ") + hour+ ":" + minute,"yyyy-MM-dd HH:mm");
        if (isStart) {//返回开始时间
            // Only the tag and label change here; the slot strings are left for checkTime to fill
            // once both ends have a time.
            tvStartTime.setTag(date.getMillis());
            tvStartTime.setText(JodaTimeUtils.formatMillsecondsTime(date.getMillis(), "yyyy-MM-dd HH:mm"));
            checkTime();
        } else {
            tvEndTime.setTag(date.getMillis());
            tvEndTime.setText(JodaTimeUtils.formatMillsecondsTime(date.getMillis(), "yyyy-MM-dd HH:mm"));
            checkTime();
        }
    }

    /**
     * Day-mode picker: the dialog is told the current leave type and returns a date string with a
     * half-day item through onItemClick.
     */
    private void showCalendarDialog(boolean isStartTime) {
        final CalendarSelectDialog mCalendarSelectDialog = new CalendarSelectDialog(isStartTime);
        mCalendarSelectDialog.setCancelable(true);
        mCalendarSelectDialog.setOnItemClickListener(this);
        mCalendarSelectDialog.setSelectType(selectType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mCalendarSelectDialog.show(fragmentManager, mCalendarSelectDialog.getClass().getName());
        }
    }

    /**
     * The tag stores the milliseconds of the date alone, so start and end on the same day have
     * equal tags and checkTime then compares the half-day keys. The slot keeps the item's key, and
     * the label shows its display value.
     */
    @Override
    public void onItemClick(String str, ItemData name, boolean isStartTime) {
        if (isStartTime) {//返回开始时间
            tvStartTime.setTag(new DateTime(str).getMillis());
            startTimeSlot = str + name.getKey();
            tvStartTime.setText(str + name.getValue());
            checkTime();
        } else {
            tvEndTime.setTag(new DateTime(str).getMillis());
            endTimeSlot = str + name.getKey();
            tvEndTime.setText(str + name.getValue());
            checkTime();
        }
    }

    /**
     * Runs after every time pick but does nothing until both tags hold Long values. Reversed
     * ranges are caught locally, and valid ones go to the presenter, which is sent "half" in place
     * of "day".
     */
    private void checkTime() {
        String customType = selectType;
        // A tag that is missing or not a Long, such as the empty string set when the type changes,
        // counts as 0, meaning that end has not been picked yet.
        long startTime = tvStartTime.getTag() instanceof Long ? (long) tvStartTime.getTag() : 0;
        long endTime = tvEndTime.getTag() instanceof Long ? (long) tvEndTime.getTag() : 0;
        if (startTime != 0 && endTime != 0) {
            //如果是按小时请假，对开始结束时间重新赋值
            if (getP().getLeaveUnit().equals("hour")) {
                // In hour mode the slots are rebuilt from the tags, since onTimeItemClick does not
                // set them.
                startTimeSlot = JodaTimeUtils.formatMillsecondsTime(startTime, "yyyy-MM-dd HH:mm");
                endTimeSlot = JodaTimeUtils.formatMillsecondsTime(endTime, "yyyy-MM-dd HH:mm");
            }
            //判断结束时间不能早于开始时间
            if (endTime < startTime) {
                // Clearing the template flag here is what makes a later submit stop at the
                // template check.
                getP().setTempResult(false);
                showToast("结束时间不能小于开始时间");
            } else if (endTime == startTime) {//相等时判断
                //开始在下午、结束在上午时提示重新选择
                String startStatus = startTimeSlot.substring(10);//获取开始时间的上午 下午
                // The text after the first ten characters is the part the comparison expects to be
                // "am" or "pm". In hour mode the slot is "yyyy-MM-dd HH:mm", so the suffix is the
                // clock time, the pm-to-am test never matches and equal times go straight to the
                // presenter.
                String endStatus = endTimeSlot.substring(10);//获取结束时间的上午 下午
                if (startStatus.equals("pm") && endStatus.equals("am")) {
                    getP().setTempResult(false);
                    showToast("结束时间不能小于开始时间");
                } else {
                    // Same-day ranges that are not afternoon-to-morning are sent on to the
                    // presenter's check.
                    getP().checkTime(getP().getLeaveUnit().equals("day") ? "half" : getP().getLeaveUnit(), startTimeSlot, endTimeSlot, customType);
                }
            } else {
                getP().checkTime(getP().getLeaveUnit().equals("day") ? "half" : getP().getLeaveUnit(), startTimeSlot, endTimeSlot, customType);
            }
        }
    }

    /**
     * Renders the loaded approval setup: approvers and copy recipients are filled from the data,
     * and each list gets add and long-press removal handlers.
     */
    public void showSuccess(LeaveApprovalInfoModel data) {
        mXStateController.showContentView();
        // Passed as the approver view's second init argument; the copy view is given ACTION_SELECT
        // in the same place.
        int maxCount = getP().isOptional() ? 1 : 2;
        //判断审批人是否为空
        if (!getP().isOptional()) {
            // The empty-approver notice is decided only when the presenter reports approvers as
            // not optional; otherwise both views keep their current visibility.
            if (ListUtils.isEmpty(data.getApproversList())) {
                noApprovalPerson.setVisibility(View.VISIBLE);
                mApprovalPerson.setVisibility(View.GONE);
            } else {
                noApprovalPerson.setVisibility(View.GONE);
                mApprovalPerson.setVisibility(View.VISIBLE);
            }
        }
        mApprovalPerson.init(this, maxCount, data.getApproversList(), -1);
        mApprovalPerson.setShowNextIcon(false);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ArrayList<ApprovalListInfoModel> list) {


            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> list) {
                Logger.d("photos:" + list);
                // The current selection is handed to the presenter first, so the contact picker
                // opens with those people already converted by transferToPeopleDto.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(LeaveActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(final int pos, ArrayList<ApprovalListInfoModel> list) {
                // Only entries the presenter does not report as old approvers can be removed with
                // a long press.
                if (!getP().isOldApproval(mApprovalPerson.getItem(pos))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Picking any item in the dialog removes the entry, then
                                    // refreshes the view with its remaining list.
                                    mApprovalPerson.removeItem(pos);
                                    mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                                }
                            });
                    builder.show();
                }
            }
        });
        // Copy recipients use the same add and remove flow as approvers, checked with isOldCopy
        // and tagged "copyPerson" when converted.
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, data.getCcList(), -1);
        mCopyView.setShowNextIcon(false);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ArrayList<ApprovalListInfoModel> list) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> list) {
                Logger.d("photos:" + list);
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(LeaveActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(final int pos, ArrayList<ApprovalListInfoModel> list) {
                if (!getP().isOldCopy(mCopyView.getItem(pos))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCopyView.removeItem(pos);
                                    mCopyView.refresh(mCopyView.getPhotos());
                                }
                            });
                    builder.show();
                }
            }
        });
    }

    /**
     * Hour mode shows the hour row and the hours-per-day rule. The balance line appears only for a
     * numeric balance, with a 天 or 小时 suffix matching the unit.
     */
    public void showHolidayBalance(String leaveUnit) {
        //根据请假类型不同显示
        if (leaveUnit.equals("hour")) {
            layout_hour.setVisibility(View.VISIBLE);
            tvLookRule.setVisibility(View.VISIBLE);
            tvLookRule.setText("假期计算规则：" + getP().getHourPerDay() + "小时=1天");
        } else {
            layout_hour.setVisibility(View.GONE);
            tvLookRule.setVisibility(View.GONE);
        }
        // An empty balance or the "按需" marker hides the balance line, the same two cases isBalance
        // treats as unlimited.
        if (!TextUtils.isEmpty(getP().getCurLeft())) {
            //显示假期余额
            if (!"按需".equals(getP().getCurLeft())) {
                tvLeaveDay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(leaveUnit)) {
                    if (leaveUnit.equals("day")) {
                        tvLeaveDay.setText("假期余额   " + getP().getCurLeft() + "天");
                    } else if (leaveUnit.equals("hour")) {
                        tvLeaveDay.setText("假期余额   " + getP().getCurLeft() + "小时");
                    }
                }
            } else {
                tvLeaveDay.setVisibility(View.GONE);
            }
        } else {
            tvLeaveDay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the totals for a checked range and reveals the details link. If the template flag
     * reads false, a dialog explains the template limit.
     */
    public void checkTimeSuccess(LeaveCheckTimeModel data) {
        tvLookDetails.setVisibility(View.VISIBLE);
        //根据请假类型不同显示
        tvDay.setText(getP().getDays() + "天");
        if (getP().getLeaveUnit().equals("hour")) {
            tvHour.setText(data.getTotal() + "小时");
        }
        if (!getP().isTempResult()) {
            //不符合模板要求，提示重新选择

            String error = "";
            if (!TextUtils.isEmpty(data.getTempLimit())) {
                // The unit's status text inside the limit message is replaced with "时间" before it
                // is shown; if neither unit text is found, the message shows an empty limit.
                if (data.getTempLimit().contains(NetApi.OperatorType.days.getStatus())) {
                    error = data.getTempLimit().replace(NetApi.OperatorType.days.getStatus(), "时间");
                } else if (data.getTempLimit().contains(NetApi.OperatorType.hours.getStatus())) {
                    error = data.getTempLimit().replace(NetApi.OperatorType.hours.getStatus(), "时间");
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("模板要求(" + error + ")请重新选择");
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
     * The wheel starts at the current selectType and reports the chosen name back through
     * onClickCallBack.
     */
    private void showCustomWheelDialog() {
        final CustomWheelDialog wheelDialog = new CustomWheelDialog.Builder()
                .setListToId(leaveTypeList, selectType).build();
        wheelDialog.setCancelable(true);
        wheelDialog.setIDialogCallBack(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!wheelDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(wheelDialog, wheelDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            wheelDialog.show(fragmentManager, wheelDialog.getClass().getName());
        }
    }

    @Override
    public void onClickCallBack(String str, int id) {
        // A new type changes the attachment hint and clears both picked times, so a range checked
        // under one type's rules is not reused for another.
        selectType = str;
        tvSelectType.setText(str);

        //选择假期类型的时候 上传文件根据不同的假期上传类型不同，显示不同的提示
        if (selectType.equals("婚假")) {
            // Only these named types show an attachment hint; every other type hides it.
            tv_upload_type.setVisibility(View.VISIBLE);
            tv_upload_type.setText("(结婚证复印件等)");
        } else if (selectType.equals("病假") || selectType.equals("产假") || selectType.equals("陪产假")) {
            tv_upload_type.setVisibility(View.VISIBLE);
            tv_upload_type.setText("(医院证明等)");
        } else if (selectType.equals("工伤假")) {
            tv_upload_type.setVisibility(View.VISIBLE);
            tv_upload_type.setText("(工伤相关证明等)");
        } else {
            tv_upload_type.setVisibility(View.GONE);
        }
        //选择假期类型：开始和结束时间重置
        tvStartTime.setText("选择时间");
        tvEndTime.setText("选择时间");
        // Setting the tags to "" makes checkTime treat both ends as not picked until they are
        // chosen again.
        tvStartTime.setTag("");
        tvEndTime.setTag("");
        tvDay.setText("天");
        tvHour.setText("小时");
        tvLookDetails.setVisibility(View.GONE);
        // Asks the presenter about the new type, which the startup code also does for the default
        // type.
        getP().checkLeaveType(selectType);
    }

    /**
     * Leaves the form once the request has been sent.
     */
    public void submitSuccess() {
        showToast("提交成功");
        finish();
    }

    /**
     * Handles results only when they come back RESULT_OK, so a cancelled picker or preview changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE){//选择抄送人
                // The picked contacts are converted by the presenter with the same tag used when
                // they were sent out, then replace the view's list.
                ArrayList result = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                mCopyView.refresh(getP().transferToApprovalDto(result, "copyPerson"));
            }else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE){//选择审批人
                ArrayList result = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                mApprovalPerson.refresh(getP().transferToApprovalDto(result, "approvalPerson"));
            }
                // This check is separate from the contact branches; the request codes differ, so
                // only one branch matches any result.
                if (requestCode == REQUEST_CODE_SELECT_PIC) {//选择图片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> list = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        // Each picked image gives its compressed path first, else its cropped
                        // path, else the original path.
                        if (localMedia.isCompressed()) {
                            list.add(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            list.add(localMedia.getCutPath());
                        } else {
                            list.add(localMedia.getPath());
                        }
                    }
                    Logger.d("select photos:" + list);
                    mRvPic.addPhoto(list);
                } else if (requestCode == REQUEST_CODE_SHOW_PIC) {//展示图片
                    // The preview's list replaces the grid's list, which is how deletions made in
                    // preview take effect.
                    ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
                    Logger.d("select photos:" + photos);
                    mRvPic.refresh(photos);
                }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_leave;
    }

    /**
     * The presenter is tied to the leave type id from the launch intent.
     */
    @Override
    public LeaveApproveInfoPresent newP() {
        return new LeaveApproveInfoPresent(getIntent().getStringExtra(leaveTypeId));
    }

}
