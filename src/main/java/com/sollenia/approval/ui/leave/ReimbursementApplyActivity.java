/*
 * Drives a reimbursement application screen, both for a new request and for editing an existing
 * one passed in as an ApprovalDetailModel. initData binds the views, prefills fields from that
 * model, and loads the reimbursement types either through the presenter or from the
 * comma-separated leaveType extra. queryListSuccess then picks the active type and seeds the
 * expense cards in TaskInfoView. The presenter reports back through public methods such as
 * showSuccess, initApprovalPerson, showQueryAvaOutListSuccess, uploadSuccess and submitSuccess.
 * Submitting runs in two stages: the click handler validates the cards, the template amount rule
 * and the approver list, then uploadSuccess sends the request with the cards, total, type, linked
 * sheet ids and remarks gathered along the way.
 */
package com.sollenia.approval.ui.leave;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.ApprovalPersonAdapter;
import com.sollenia.approval.dialog.CalendarSimpleDialog;
import com.sollenia.approval.dialog.CustomWheelDialog;
import com.sollenia.approval.dialog.ReimbursementDialog;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.model.QueryAvaOutListModel;
import com.sollenia.approval.model.ReimbursementTaskInfo;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApprovalDetailModel;
import com.sollenia.approval.po.FormPropertiesModel;
import com.sollenia.approval.present.ReimbursementPresent;
import com.sollenia.approval.view.MultiApprovalPersonView;
import com.sollenia.approval.view.TaskCardView;
import com.sollenia.approval.view.TaskInfoView;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.CustomXStateController;

import org.joda.time.DateTime;

/**
 * 报销申请
 **/
public class ReimbursementApplyActivity extends ToolBarActivity<ReimbursementPresent> implements View.OnClickListener, ReimbursementDialog.OnItemClickListener, CustomWheelDialog.IDialogCallBack {

    /*申请类型,选择报销*/
    private static final String leaveType = "leaveType";
    /*申请类型*/
    private static final String type = "type";
    /**
     * Intent extra keys. launch writes all five, and initData, newP, approvalStatus and
     * queryListSuccess read them back, so renaming a key has to change both sides.
     */
    private static final String ID = "ID";
    private static final String ReimbursementTaskInfo = "reimbursementTaskInfo";
    private static final String ApproverId = "approverId";
    /*请求码*/
    public static final int REQUEST_CODE_SELECT_PIC = 1001;
    /**
     * Request codes for picking and previewing pictures, handled in onActivityResult. They differ
     * from the codes 0 and 1 used for contact selection, which lets onActivityResult tell the four
     * results apart.
     */
    public static final int REQUEST_CODE_SHOW_PIC = 1002;
    /*选择审批人*/
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    /*选择抄送人*/
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;

    /**
     * Static, so the type list is shared by every instance of this activity and outlives it.
     * queryListSuccess replaces its contents; the type click handler and the wheel dialog read it.
     */
    private static ArrayList<String> reimbursementType = new ArrayList<>();
    TextView textSelectType;//报销类型
    TaskInfoView mTaskInfoView;
    TextView tvTotalMoey;
    EditText etRemarksContent;
    MultiApprovalPersonView mApprovalPerson;
    TextView noApprovalPerson;
    MultiApprovalPersonView mCopyView;
    Button submit;
    CustomXStateController xStateController;
    LinearLayout associationApprovalLayout;
    TextView tvSelectAssociationApproval;
    LinearLayout layout_item;
    TextView tv_title;
    ImageView img_delect;
    TextView tv_type_name;


    /**
     * Ids of linked approval sheets, chosen in ReimbursementDialog or taken from the edited
     * model's refInfo, and sent with the request in uploadSuccess.
     */
    ArrayList<String> ApprovalSheet = new ArrayList<>();
    /**
     * Stays null until queryListSuccess or the wheel dialog sets it. Comparing it with "差旅费"
     * decides whether the association layout shows and which date checks submit applies.
     */
    private String selectType;//当前选中报销类型
    private List<ReimbursementTaskInfo> taskInfos;
    /**
     * Running sum of card amounts, recomputed by the totalMoney callback or loaded from the
     * totalAmount property. It feeds the total label, the template check in isTempLimit and the
     * request in uploadSuccess.
     */
    private float total = 0;
    private ApprovalDetailModel mApprovalDetailModel;

    /**
     * The parameters map to extras as follows: launcherComeFrom goes under ID, copyPerson under
     * the type key, and type under leaveType. The leaveType extra must be non-null, because
     * initData calls equals on it.
     */
    public static void launch(Activity context, ApprovalDetailModel approvalInfoDetail, String launcherComeFrom, String copyPerson, String type, String approverId) {
        Intent intent = new Intent(context, ReimbursementApplyActivity.class);
        intent.putExtra(ID, launcherComeFrom);
        intent.putExtra(ReimbursementApplyActivity.type, copyPerson);
        intent.putExtra(ReimbursementApplyActivity.leaveType, type);
        intent.putExtra(ReimbursementTaskInfo, approvalInfoDetail);
        intent.putExtra(ApproverId, approverId);
        context.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null model means a new application. A non-null model switches several branches into
        // edit mode: types are loaded from the server, fields are prefilled, and a different
        // success toast is shown.
        mApprovalDetailModel = (ApprovalDetailModel) getIntent().getSerializableExtra(ReimbursementTaskInfo);
        xStateController = (CustomXStateController) findViewById(R.id.xStateController);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        textSelectType = (TextView) findViewById(R.id.text_select_type);
        mTaskInfoView = (TaskInfoView) findViewById(R.id.task_info_view_1);
        tvTotalMoey = (TextView) findViewById(R.id.tv_total_moey);
        etRemarksContent = (EditText) findViewById(R.id.et_remarks_content);
        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);
        submit = (Button) findViewById(R.id.submit);
        associationApprovalLayout = (LinearLayout) findViewById(R.id.association_approval_layout);
        tvSelectAssociationApproval = (TextView) findViewById(R.id.tv_select_association_approval);
        layout_item = (LinearLayout) findViewById(R.id.layout_item);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_delect = (ImageView) findViewById(R.id.img_delect);
        // Remarks are capped at 100 characters. The watcher is attached before approvalStatus
        // runs, so the counter also updates when the reason is prefilled.
        etRemarksContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        etRemarksContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable edt) {
                TextView tvRemarksNumber = (TextView) findViewById(R.id.tv_remarks_number);
                tvRemarksNumber.setText("" + edt.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        textSelectType.setOnClickListener(this);
        submit.setOnClickListener(this);
        img_delect.setOnClickListener(this);
        tvSelectAssociationApproval.setOnClickListener(this);

        // The title, type label and total label all start with the scene description looked up
        // from the type extra. total is still 0 here, so the label first ends in "0.00".
        setTitle(NetApi.ApproveScene.getDesc(getIntent().getStringExtra(type)) + "申请");
        tv_type_name.setText(NetApi.ApproveScene.getDesc(getIntent().getStringExtra(type)) + "类型");
        tvTotalMoey.setText(NetApi.ApproveScene.getDesc(getIntent().getStringExtra(type)) + "总金额(元)：" + String.format("%.2f", total));
        // approvalStatus has to run after the views above are bound, since it writes into the
        // total label, the remarks field and the task view.
        approvalStatus();
        setTaskInfoView();
        // The retry on the error view repeats the first load below: show loading, load the types,
        // then load the approver and copy info.
        xStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xStateController.showLoadingView();
                if (getIntent().getStringExtra(ReimbursementApplyActivity.leaveType).equals("all") || mApprovalDetailModel != null) {
                    getP().queryReimburseTypeList();
                } else {
                    queryListSuccess(StringUtils.splitToList(getIntent().getStringExtra(ReimbursementApplyActivity.leaveType), ","));
                }
                approvalCopy();
            }
        });
        xStateController.showLoadingView();
        // Types come from the presenter when the leaveType extra is "all" or a request is being
        // edited. Otherwise the extra is split on commas, so "A,B" gives [A, B], and that list is
        // handed straight to queryListSuccess with no type request.
        if (getIntent().getStringExtra(ReimbursementApplyActivity.leaveType).equals("all") || mApprovalDetailModel != null) {
            getP().queryReimburseTypeList();
        } else {
            queryListSuccess(StringUtils.splitToList(getIntent().getStringExtra(ReimbursementApplyActivity.leaveType), ","));
        }
        approvalCopy();
        // The picture selector's cache directory is cleared only if write storage permission is
        // already granted; no permission is requested here.
        if (PermissionsUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //有权限，直接执行
            PictureFileUtils.deleteCacheDirFile(context);
        }

    }

    /**
     * Prefills the form in edit mode: the linked sheet from refInfo, the total from totalAmount,
     * the remarks from reason, and the cards from the item list. For a new application datas stays
     * null, so the card reset at the end is skipped.
     */
    private void approvalStatus() {
        ArrayList<ReimbursementTaskInfo> datas = null;
        if (mApprovalDetailModel != null) {
            datas = (ArrayList<ReimbursementTaskInfo>) mApprovalDetailModel.getItemList();
            if (mApprovalDetailModel.getRefInfo() != null) {
                queryAvaOutShow(mApprovalDetailModel.getRefInfo());
            }
            if (!ListUtils.isEmpty(mApprovalDetailModel.getFormProperties())) {
                for (FormPropertiesModel formPropertiesModel : mApprovalDetailModel.getFormProperties()) {
                    String id = formPropertiesModel.getId();
                    String value = formPropertiesModel.getValue();
                    if ("totalAmount".equals(id)) {
                        // Float.parseFloat throws on a null or non-numeric value, and nothing
                        // catches that here.
                        total = Float.parseFloat(value);
                        tvTotalMoey.setText(NetApi.ApproveScene.getDesc(getIntent().getStringExtra(type)) + "总金额(元)：" + String.format("%.2f", total));
                    } else if ("reason".equals(id)) {
                        etRemarksContent.setText("" + value);
                    }
                }
            }
        }
        if (!ListUtils.isEmpty(datas)) {
            // Cards are rebuilt from the saved items, using both the leaveType and the type
            // extras.
            mTaskInfoView.resetTaskInfoView(datas, getIntent().getStringExtra(ReimbursementApplyActivity.leaveType), getIntent().getStringExtra(ReimbursementApplyActivity.type));
        }

    }

    /**
     * The presenter loads approver info in both modes (a null model for a new request). The copy
     * list is prefilled only when an edited model has ccEmps, and the same list object goes to
     * both the presenter and the copy view.
     */
    private void approvalCopy() {
        getP().getReimApproveInfo(mApprovalDetailModel);
        if (mApprovalDetailModel != null && mApprovalDetailModel.getCcEmps() != null) {
            ArrayList<ApprovalListInfoModel> list = new ArrayList<>();
            ApprovalListInfoModel approvalListInfoModel;
            for (int i = 0; i < mApprovalDetailModel.getCcEmps().size(); i++) {
                approvalListInfoModel = new ApprovalListInfoModel();
                approvalListInfoModel.setAvatar(mApprovalDetailModel.getCcEmps().get(i).getAvatar());
                approvalListInfoModel.setEmployeeId(mApprovalDetailModel.getCcEmps().get(i).getEmployeeId());
                approvalListInfoModel.setName(mApprovalDetailModel.getCcEmps().get(i).getName());
                list.add(approvalListInfoModel);
            }
            getP().setCcList(list);
            initCopyView(list);
        }
    }

    private void setTaskInfoView() {
        // Callbacks from the task view for date picking, recalculating the total and uploading
        // card photos.
        mTaskInfoView.setTaskInfoListener(new TaskInfoView.TaskInfoListener() {
            @Override
            public void selectTime(String status) {
                showCalendarDialog(status);//新增日期选择
            }

            @Override
            public void totalMoney() {
                // The total is rebuilt from zero on every call, so removed cards drop out. For
                // example, amounts 12.5 and 30 give 42.5, shown as "42.50".
                total = 0;
                List<ReimbursementTaskInfo> infos = new ArrayList<>();
                // The false flag is used here and during validation; onClick passes true only
                // after every check passes.
                infos.addAll(mTaskInfoView.getTaskInfoDatas(false));
                for (int i = 0; i < infos.size(); i++) {
                    total = total + infos.get(i).getAmount();
                }
                tvTotalMoey.setText(NetApi.ApproveScene.getDesc(getIntent().getStringExtra(type)) + "总金额(元)：" + String.format("%.2f", total));
            }

            @Override
            public void uploadPhotos(ArrayList<String> pScalePaths, ReimbursementTaskInfo taskInfo, boolean isCreateNewTaskCardView) {
                // The loading view shows only when a new card is being created. Compression gets a
                // copy of the paths, an empty list, the card count and the card itself.
                if (isCreateNewTaskCardView) {
                    showLoading();
                }
                getP().compressImage(new ArrayList<>(pScalePaths), new ArrayList<String>(), true, mTaskInfoView.getCount(), taskInfo);

            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reimbursement_apply;
    }

    @Override
    public ReimbursementPresent newP() {
        // The presenter is built from the type, ID and approverId extras, so it must be created
        // after the intent is available.
        return new ReimbursementPresent(getIntent().getStringExtra(type), getIntent().getStringExtra(ID), getIntent().getStringExtra(ApproverId));
    }

    /**
     * A null argument keeps the previous static list. In edit mode, the leaveType extra becomes
     * the selection and no card is created. In new mode, the first type is selected and one card
     * is created. An empty list in new mode leaves selectType null, so submit stops with
     * "请选择报销类型".
     */
    public void queryListSuccess(ArrayList<String> reimbursementType) {
        if (reimbursementType != null) {
            this.reimbursementType.clear();
            for (int i = 0; i < reimbursementType.size(); i++) {
                this.reimbursementType.add(reimbursementType.get(i));
            }
        }
        if (mApprovalDetailModel != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(ReimbursementApplyActivity.leaveType))) {
                selectType = getIntent().getStringExtra(ReimbursementApplyActivity.leaveType);
                textSelectType.setText(selectType);
            }

            if (selectType.equals("差旅费")) {
                associationApprovalLayout.setVisibility(View.VISIBLE);
            } else {
                associationApprovalLayout.setVisibility(View.GONE);
            }
        } else {
            // This reads the static list that was just filled from the argument.
            if (!ListUtils.isEmpty(ReimbursementApplyActivity.reimbursementType)) {
                selectType = ReimbursementApplyActivity.reimbursementType.get(0);
                textSelectType.setText(selectType);
                if (selectType.equals("差旅费")) {
                    associationApprovalLayout.setVisibility(View.VISIBLE);
                } else {
                    associationApprovalLayout.setVisibility(View.GONE);
                }
                mTaskInfoView.createNewTaskCardView(selectType, getIntent().getStringExtra(ReimbursementApplyActivity.type));
            }
        }
    }

    /**
     * Switches the state controller from the loading view to the content.
     */
    public void showSuccess() {
        xStateController.showContentView();
    }

    /**
     * 审批人
     */
    public void initApprovalPerson(ArrayList<ApprovalListInfoModel> photos) {
        //添加审批人
        int maxCount;
        // init receives 1 as its second argument when isOptional and 2 otherwise. The empty-state
        // toggle runs only in the second case; in optional mode both views keep their current
        // visibility.
        if (getP().isOptional()) {
            maxCount = 1;
        } else {
            maxCount = 2;
            if (ListUtils.isEmpty(photos)) {
                noApprovalPerson.setVisibility(View.VISIBLE);
                mApprovalPerson.setVisibility(View.GONE);
            } else {
                noApprovalPerson.setVisibility(View.GONE);
                mApprovalPerson.setVisibility(View.VISIBLE);
            }
        }
        mApprovalPerson.init(this, maxCount, photos, -1);
        mApprovalPerson.setShowNextIcon(false);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Removal is offered only for people that isOldApproval rejects. Any entry picked
                // in the dialog removes the item, because which is ignored.
                if (!getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_approval_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mApprovalPerson.removeItem(position);
                            mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The current approvers are stored in the presenter before the contacts screen
                // opens with the presenter's converted list. The result comes back in
                // onActivityResult under SELECT_APPROVAL_PERSON_REQUEST_CODE.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(ReimbursementApplyActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });
    }


    /**
     * 抄送人
     */
    public void initCopyView(ArrayList<ApprovalListInfoModel> photos) {
        // The copy view gets ACTION_SELECT where approvers get 1 or 2. Otherwise it follows the
        // same long-press removal pattern, guarded by isOldApprovalCC, and the result returns
        // under SELECT_COPY_PERSON_REQUEST_CODE.
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, photos, -1);
        mCopyView.setShowNextIcon(false);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {
            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                if (!getP().isOldApprovalCC(mCopyView.getItem(position))) {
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
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(ReimbursementApplyActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });
    }

    /**
     * timeSelect "0" fills the card's occurrence date, "1" its start date and "2" its end date;
     * any other value only dismisses the dialog. The date goes to the task view's currently
     * selected child, and nothing is written if that child is not a TaskCardView.
     */
    private void showCalendarDialog(String timeSelect) {
        final CalendarSimpleDialog mCalendarSelectDialog = new CalendarSimpleDialog();
        mCalendarSelectDialog.setCancelable(true);
        mCalendarSelectDialog.setOnItemClickListener(new CalendarSimpleDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DateTime dateTime) {
                mCalendarSelectDialog.dismiss();
                String strDate = JodaTimeUtils.formatMillsecondsTime(dateTime.getMillis(), "yyyy-MM-dd");
                if ("0".equals(timeSelect)) {
                    View view = mTaskInfoView.getLayout().getChildAt(mTaskInfoView.getSelectPosition());
                    if (view instanceof TaskCardView) {
                        ((TaskCardView) view).getSelectHappendTime().setText(strDate);

                    }
                } else if ("1".equals(timeSelect) || "2".equals(timeSelect)) {
                    //同一条记录，判断结束日期不能小于开始日期
                    View view = mTaskInfoView.getLayout().getChildAt(mTaskInfoView.getSelectPosition());
                    if (view instanceof TaskCardView) {
                        if ("1".equals(timeSelect)) {
                            ((TaskCardView) view).getSelectStartTime().setText(strDate);
                        } else if ("2".equals(timeSelect)) {
                            ((TaskCardView) view).getSelectEndTime().setText(strDate);
                        }
                        // An empty field counts as 0, which skips the comparison. An end date
                        // earlier than the start only shows a toast and the picked date stays in
                        // the field; submit checks this again for "差旅费".
                        long startTime = 0;
                        long endTime = 0;
                        if (!TextUtils.isEmpty(((TaskCardView) view).getSelectStartTime().getText().toString())) {
                            startTime = JodaTimeUtils.getTimeMillis(((TaskCardView) view).getSelectStartTime().getText().toString(), "yyyy-MM-dd");
                        }
                        if (!TextUtils.isEmpty(((TaskCardView) view).getSelectEndTime().getText().toString())) {
                            endTime = JodaTimeUtils.getTimeMillis(((TaskCardView) view).getSelectEndTime().getText().toString(), "yyyy-MM-dd");
                        }
                        if (startTime != 0 && endTime != 0 && endTime < startTime) {
                            showToast("结束时间不能小于开始时间");
                        }
                    }
                }

            }
        });
        // The dialog is added in a transaction committed with commitAllowingStateLoss, so adding
        // it after state is saved does not throw. The class name serves as the tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mCalendarSelectDialog.show(fragmentManager, mCalendarSelectDialog.getClass().getName());
        }
    }

    /**
     * Lists the sheets that can be linked. The user's choice comes back through this activity's
     * onItemClick.
     */
    public void showReimbursementDialog(List<QueryAvaOutListModel> list) {
        ReimbursementDialog mCalendarSelectDialog = new ReimbursementDialog();
        mCalendarSelectDialog.setCancelable(true);

        mCalendarSelectDialog.setData(list);
        mCalendarSelectDialog.setOnItemClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!mCalendarSelectDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(mCalendarSelectDialog, mCalendarSelectDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mCalendarSelectDialog.show(fragmentManager, mCalendarSelectDialog.getClass().getName());
        }

    }

    @Override
    public void onItemClick(QueryAvaOutListModel item) {
        queryAvaOutShow(item);
    }

    /**
     * Shared by the dialog choice and the edit-mode prefill. The summary shows start date and
     * time, end date and time, and the out-type description, with "am" and "pm" in the times
     * replaced by the Chinese words for morning and afternoon.
     */
    private void queryAvaOutShow(QueryAvaOutListModel item) {
        for (int s = 0; s < ApprovalSheet.size(); s++) {
            ApprovalSheet.remove(s);
        }
        // This id is what uploadSuccess sends as the linked sheet.
        ApprovalSheet.add(item.getId());
        layout_item.setVisibility(View.VISIBLE);
        tv_title.setText(JodaTimeUtils.formatMillsecondsTime(item.getStartDate(), "yyyy-MM-dd") + " " +
                item.getStartTime().replace("am", "上午").replace("pm", "下午") + "  至  " +
                JodaTimeUtils.formatMillsecondsTime(item.getEndDate(), "yyyy-MM-dd") + " " +
                item.getEndTime().replace("am", "上午").replace("pm", "下午") + " · " +
                NetApi.RefInfoStatus.getDesc(item.getOutType()));
    }

    /**
     * A null or empty result shows a toast instead of opening the dialog.
     */
    public void showQueryAvaOutListSuccess(List<QueryAvaOutListModel> list) {
        if (!ListUtils.isEmpty(list)) {
            showReimbursementDialog(list);
        } else {
            showToast("暂无可用审批单");
        }
    }

    /**
     * The wheel is built from the static type list, with the current selectType preset.
     */
    private void showCustomWheelDialog() {
        CustomWheelDialog dialog = new CustomWheelDialog.Builder()
                .setListToId(reimbursementType, selectType)
                .build();
        dialog.setCancelable(true);
        dialog.setIDialogCallBack(this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (!dialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, dialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            dialog.show(fragmentManager, dialog.getClass().getName());
        }
    }

    @Override
    public void onClickCallBack(String selectType, int position) {
        // A pick equal to the current type is ignored, and so is any pick while selectType is
        // null. Switching away from "差旅费" hides both the association layout and the linked sheet
        // summary.
        if (this.selectType != null && !this.selectType.equals(selectType)) {
            this.selectType = selectType;
            textSelectType.setText(this.selectType);
            if (this.selectType.equals("差旅费")) {
                associationApprovalLayout.setVisibility(View.VISIBLE);
            } else {
                associationApprovalLayout.setVisibility(View.GONE);
                layout_item.setVisibility(View.GONE);
            }
            // The cards are reset with no data for the new type.
            mTaskInfoView.resetTaskInfoView(null, this.selectType, getIntent().getStringExtra(ReimbursementApplyActivity.type));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            // This snapshot is also the list that uploadSuccess later sends.
            taskInfos = new ArrayList<>();
            taskInfos.addAll(mTaskInfoView.getTaskInfoDatas(false));
            if (TextUtils.isEmpty(selectType)) {
                showToast("请选择报销类型");
                return;
            }

            // Every item needs a start date, an amount other than 0 and a description. For 差旅费,
            // an end date earlier than the start blocks submit. An empty end date counts as 0 and
            // skips the comparison.
            for (int i = 0; i < taskInfos.size(); i++) {
                if (TextUtils.isEmpty(taskInfos.get(i).getStartDate())) {
                    if (selectType.equals("差旅费")) {
                        showToast("请选择第" + (i + 1) + "项开始时间");
                        return;
                    } else {
                        showToast("请选择第" + (i + 1) + "项发生时间");
                        return;
                    }
                } else if (!TextUtils.isEmpty(taskInfos.get(i).getStartDate())) {
                    long startTime = JodaTimeUtils.getTimeMillis(taskInfos.get(i).getStartDate(), "yyyy-MM-dd");
                    if (selectType.equals("差旅费")) {
                        long endTime = 0;
                        if (!TextUtils.isEmpty(taskInfos.get(i).getEndDate())) {
                            endTime = JodaTimeUtils.getTimeMillis(taskInfos.get(i).getEndDate(), "yyyy-MM-dd");
                        }
                        if (startTime != 0 && endTime != 0 && endTime < startTime) {
                            showToast("第" + (i + 1) + "项结束时间不能小于开始时间");
                            return;
                        }
                    }
                }
                // Only an amount of exactly 0 is rejected here. A missing remark is checked after
                // the amount, so each card reports at most one problem per attempt.
                if (taskInfos.get(i).getAmount() == 0) {
                    showToast("请输入第" + (i + 1) + "项报销金额");
                    return;
                } else if (TextUtils.isEmpty(taskInfos.get(i).getRemark())) {
                    showToast("请输入第" + (i + 1) + "项费用说明");
                    return;
                }
            }
            //校验审批模板要求
            if (!isTempLimit()) {
                return;
            }
            if (ListUtils.isEmpty(mApprovalPerson.getPhotos())) {
                showToast("审批人不可为空");
                return;
            }
            // Every check has passed, so the data is read with the true flag; submission continues
            // in uploadSuccess.
            mTaskInfoView.getTaskInfoDatas(true);
        } else if (v.getId() == R.id.text_select_type) {
            // The wheel opens only when types were loaded.
            if (!ListUtils.isEmpty(reimbursementType)) {
                showCustomWheelDialog();
            } else showToast("暂无报销类型");
        } else if (v.getId() == R.id.tv_select_association_approval) {
            // The presenter queries the available sheets and answers through
            // showQueryAvaOutListSuccess.
            getP().queryAvaOutList();
        } else if (v.getId() == R.id.img_delect) {
            for (int s = 0; s < ApprovalSheet.size(); s++) {
                ApprovalSheet.remove(s);
            }
            // Hides the linked sheet summary after the delete icon is tapped.
            layout_item.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the presenter has no operator or the operator lacks the money token.
     * Otherwise the token is replaced with String.valueOf(total), so a total of 1500 becomes
     * "1500.0". The text before the comparison token is parsed as num1 and the text after it as
     * num2. The less and greater branches skip one character past the token; the equal and
     * greaterOrEqual branches skip two.
     */
    private boolean isTempLimit() {
        if (!TextUtils.isEmpty(getP().getOperator()) && getP().getOperator().contains(NetApi.OperatorType.money.getStatus())) {
            String data = getP().getOperator().replace(NetApi.OperatorType.money.getStatus(), String.valueOf(total));

            float num1 = 0;
            float num2 = 0;
            boolean islimit = false;
            if (data.contains(NetApi.moneyType.less.getStatus())) {
                num1 = Float.parseFloat(data.substring(0, data.indexOf(NetApi.moneyType.less.getStatus())));
                num2 = Float.parseFloat(data.substring(data.indexOf(NetApi.moneyType.less.getStatus()) + 1));
                islimit = num1 < num2;
            } else if (data.contains(NetApi.moneyType.equal.getStatus()) && !data.contains(NetApi.moneyType.greater.getStatus())) {
                num1 = Float.parseFloat(data.substring(0, data.indexOf(NetApi.moneyType.equal.getStatus())));
                num2 = Float.parseFloat(data.substring(data.indexOf(NetApi.moneyType.equal.getStatus()) + 2));
                islimit = num1 == num2;
            } else if (data.contains(NetApi.moneyType.greaterOrEqual.getStatus())) {
                num1 = Float.parseFloat(data.substring(0, data.indexOf(NetApi.moneyType.greaterOrEqual.getStatus())));
                num2 = Float.parseFloat(data.substring(data.indexOf(NetApi.moneyType.greaterOrEqual.getStatus()) + 2));
                islimit = num1 >= num2;
            } else if (data.contains(NetApi.moneyType.greater.getStatus()) && !data.contains(NetApi.moneyType.equal.getStatus())) {
                num1 = Float.parseFloat(data.substring(0, data.indexOf(NetApi.moneyType.greater.getStatus())));
                num2 = Float.parseFloat(data.substring(data.indexOf(NetApi.moneyType.greater.getStatus()) + 1));
                islimit = num1 > num2;
            }
            // The message repeats the operator with the money token replaced by "申请总金额". The inner
            // check repeats the outer one, so operator is filled here.
            if (!islimit) {
                String operator = "";
                if (getP().getOperator().contains(NetApi.OperatorType.money.getStatus())) {
                    operator = getP().getOperator().replace(NetApi.OperatorType.money.getStatus(), "申请总金额");
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("模板要求(" + operator + ")请重新选择");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                return false;
            }

        }
        return true;
    }

    /**
     * 上传成功
     */
    public void uploadSuccess() {
        // Sends the copy list, the approvers, total, selectType, the linked sheet ids, the remarks
        // and taskInfos. taskInfos is set only by the submit handler, so it is null until submit
        // has run once.
        getP().getreimApprove(mCopyView.getPhotos(), mApprovalPerson.getPhotos(), total, selectType, ApprovalSheet, etRemarksContent.getText().toString(), taskInfos);
    }

    /**
     * The toast differs between edit and new mode, then finish closes the screen.
     */
    public void submitSuccess() {
        if (mApprovalDetailModel != null) {
            showToast("修改成功");
        } else {
            showToast("提交成功");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all four request codes, contact selection included.
        if (resultCode != RESULT_OK) {
            return;
        }
        Logger.d("requestCode:" + requestCode);

        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> photos = new ArrayList<>();
            for (LocalMedia entity : mediaList) {
                // For each picked item, the compressed path is used first, then the cropped path,
                // then the original.
                if (entity.isCompressed()) {
                    photos.add(entity.getCompressPath());
                } else if (entity.isCut()) {
                    photos.add(entity.getCutPath());
                } else {
                    photos.add(entity.getPath());
                }
            }
            Logger.d("select photos:" + photos);
            // New photos are appended to the card at the task view's selected position.
            View view = mTaskInfoView.getLayout().getChildAt(mTaskInfoView.getSelectPosition());
            if (view instanceof TaskCardView) {
                ((TaskCardView) view).getmRvPic().addPhoto(photos);
            }
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns the whole remaining list under "image_uri", and it replaces the
            // card's list through refresh.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            View view = mTaskInfoView.getLayout().getChildAt(mTaskInfoView.getSelectPosition());
            if (view instanceof TaskCardView) {
                ((TaskCardView) view).getmRvPic().refresh(photos);
            }
        } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
            // The contacts screen returns people under "bundle_list_people_dto"; the presenter
            // converts them before the view is refreshed.
            ArrayList photos = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mApprovalPerson.refresh(getP().transferToApprovalDto(photos, "approvalPerson"));
        } else if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
            ArrayList photos = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mCopyView.refresh(getP().transferToApprovalDto(photos, "copyPerson"));
        }
    }

}
