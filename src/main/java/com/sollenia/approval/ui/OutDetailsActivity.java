package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApprovalDetailModel;
import com.sollenia.approval.po.FormPropertiesModel;
import com.sollenia.approval.present.OutDetailPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.EmptyView;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

@Route(path = "/approval/approvalDetail")
public class OutDetailsActivity extends ToolBarActivity<OutDetailPresent> {

    private CustomXStateController mXStateController;
    private UserHeadView mUserHeadView;
    private TextView mUserName;
    private TextView mPostName;
    private TextView mStatusText;
    private ImageView mStatusTag;
    private ImageView mStatusResult;
    private RecyclerView mFormRecyclerView;
    private TextView mConsumeTime;//:总耗时
    private RecyclerView mRecordApproval;
    private RecyclerView mPersonView;
    TextView mWorkOnErrorTime;
    TextView mWorkOnErrorStatus;
    TextView mWorkOnTime;
    TextView mWorkOnStatus;
    TextView mWorkOffErrorTime;
    TextView mWorkOffErrorStatus;
    TextView mWorkOffTime;
    TextView mWorkOffStatus;
    TextView tv_title;
    ApprovalDetailModel model = null;
    private ApprovalFormAdapter mApprovalFormAdapter;
    private ApprovalDetailsAdapter mApprovalDetailsAdapter;
    private ApprovalPersonAdapter mApprovalPersonAdapter;

    boolean isCanReminder;
    boolean isCanApproval;
    boolean isCancel;
    private View mOperationLayout;
    private static final int REFUSE_REQUEST_CODE = 1000;

    /*
      scene  场景
      */
    public static void launch(Activity activity, String startEmpId, String taskId, String processInstanceId, String scene, boolean isCanReminder, boolean isCanApproval) {
        Intent intent = new Intent(activity, OutDetailsActivity.class);
        intent.putExtra("startEmpId", startEmpId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("processInstanceId", processInstanceId);
        intent.putExtra("scene", scene);
        intent.putExtra("isCanReminder", isCanReminder);
        intent.putExtra("isCanApproval", isCanApproval);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Missing flags default to false, which hides the reminder button and shows "审批中" instead
        // of "等待审批".
        isCanReminder = getIntent().getBooleanExtra("isCanReminder", false);
        isCanApproval = getIntent().getBooleanExtra("isCanApproval", false);
        isCancel = getIntent().getBooleanExtra("isCancel", false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //获得控件
        mXStateController = findViewById(R.id.xStateController);
        mUserHeadView = findViewById(R.id.user_head);
        mUserName = findViewById(R.id.tv_user_name);
        mPostName = findViewById(R.id.post_name);
        mStatusText = findViewById(R.id.tv_status);
        mStatusTag = findViewById(R.id.status_tag);
        mStatusResult = findViewById(R.id.approval_result_tag);
        mFormRecyclerView = findViewById(R.id.form_recyclerView);
        mConsumeTime = findViewById(R.id.tv_consume_time);
        mRecordApproval = findViewById(R.id.record_approval);
        mPersonView = findViewById(R.id.person_view);
        tv_title = findViewById(R.id.tv_title);
        mWorkOnErrorTime = findViewById(R.id.work_on_error_time);
        mWorkOnErrorStatus = findViewById(R.id.work_on_error_status);
        mWorkOnTime = findViewById(R.id.work_on_time);
        mWorkOnStatus = findViewById(R.id.work_on_status);
        mWorkOffErrorTime = findViewById(R.id.work_off_error_time);
        mWorkOffErrorStatus = findViewById(R.id.work_off_error_status);
        mWorkOffTime = findViewById(R.id.work_off_time);
        mWorkOffStatus = findViewById(R.id.work_off_status);
        // 初始化列表
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        mFormRecyclerView.setLayoutManager(manager);
        mApprovalFormAdapter = new ApprovalFormAdapter();
        mFormRecyclerView.setAdapter(mApprovalFormAdapter);
        WrapContentLinearLayoutManager manager2 = new WrapContentLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        mRecordApproval.setLayoutManager(manager2);
        mApprovalDetailsAdapter = new ApprovalDetailsAdapter();
        mRecordApproval.setAdapter(mApprovalDetailsAdapter);
        WrapContentLinearLayoutManager manager3 = new WrapContentLinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        mPersonView.setLayoutManager(manager3);
        mApprovalPersonAdapter = new ApprovalPersonAdapter();
        EmptyView emptyView = new EmptyView(context);
        // The empty view is 98dp tall and fills the width, so an empty cc list still takes up
        // fixed space.
        emptyView.setLayoutParams((new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 98))));
        emptyView.setMessage("暂无抄送人");
        mApprovalPersonAdapter.setEmptyView(emptyView);
        mPersonView.setAdapter(mApprovalPersonAdapter);
        mOperationLayout = findViewById(R.id.layout_operation);
        findViewById(R.id.tv_agree).setOnClickListener(v -> getP().approvalOperation("true", null));
        findViewById(R.id.tv_refuse).setOnClickListener(v -> startActivityForResult(new Intent(context, ReasonActivity.class), REFUSE_REQUEST_CODE));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> getP().cancelApproval());
        mApprovalDetailsAdapter.setOnItemChildClickListener((adapter, view, position) ->
                getP().approvalNotice(mApprovalDetailsAdapter.getItem(position).getApproverEmpId()));


        // The error view retries by showing loading again and requesting the same detail. The
        // presenter keeps the ids it got in newP.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().getDetail();
            }
        });

        mXStateController.showLoadingView();
        getP().getDetail();

    }


    /**
     * Called with a non-null detail. It replaces the form and record lists on every success, and
     * keeps the detail in model.
     */
    public void onDetailSuccess(@NonNull ApprovalDetailModel detail) {
        //主要的数据填充
        model = detail;
        mXStateController.showContentView();
        String scene = getP().getScene();
        String startName = detail.getStartName();
        // The title is the applicant's name, "的", and the scene's description, for example "张三的"
        // followed by the description for that scene.
        setTitle(startName + "的" + NetApi.ApproveScene.getDesc(scene));
        mUserHeadView.setDefaultHead(startName, detail.getStartAvatar(), 20f);
        mUserName.setText(startName);
        mPostName.setText(detail.getOrgName() + " / " + detail.getPostName());
        // Only the pending status shows the tag and text. Its wording depends on whether this user
        // may approve: "等待审批" if so, "审批中" otherwise.
        if (NetApi.ApprovalStatus.doing.getStatus().equals(detail.getApprovalStatus())) {
            mStatusTag.setVisibility(View.VISIBLE);
            mStatusText.setVisibility(View.VISIBLE);
            mStatusTag.setImageResource(R.drawable.icon_apprval_doing);
            mStatusText.setText(isCanApproval ? "等待审批" : "审批中");
            mStatusResult.setVisibility(View.GONE);
        } else if (NetApi.ApprovalStatus.yes.getStatus().equals(detail.getApprovalStatus())) {
            mStatusTag.setVisibility(View.GONE);
            mStatusText.setVisibility(View.GONE);
            mStatusResult.setVisibility(View.VISIBLE);
            mStatusResult.setImageResource(R.drawable.ic_approval_yes);

        } else if (NetApi.ApprovalStatus.cancel.getStatus().equals(detail.getApprovalStatus())) {
            mStatusResult.setVisibility(View.VISIBLE);
            mStatusResult.setImageResource(R.drawable.ic_approval_cancel);

        }


        boolean doing = NetApi.ApprovalStatus.doing.getStatus().equals(detail.getApprovalStatus());
        findViewById(R.id.tv_agree).setVisibility(doing && isCanApproval ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_refuse).setVisibility(doing && isCanApproval ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_cancel).setVisibility(doing && isCancel ? View.VISIBLE : View.GONE);
        mOperationLayout.setVisibility(doing && (isCanApproval || isCancel) ? View.VISIBLE : View.GONE);

        mFormRecyclerView.setVisibility(View.VISIBLE);
        mApprovalFormAdapter.setNewData(detail.getFormProperties());
        mConsumeTime.setText("总耗时  " + detail.getTotalConsumeTime());
        // The applicant is added as a made-up first node marked "applyPerson", so the record list
        // always opens with the submitter, followed by the server's approval nodes in their given
        // order.
        ApprovalDetailModel.ApprovalNodeListModel nodeListModel = new ApprovalDetailModel.ApprovalNodeListModel();
        nodeListModel.setApprovalStartTime(detail.getReqStartTime());
        nodeListModel.setApproverName(detail.getStartName());
        nodeListModel.setApproverEmpId(detail.getStartEmpId());
        nodeListModel.setApproverAvatar(detail.getStartAvatar());
        // This marker must match the "applyPerson" branch in ApprovalDetailsAdapter.convert, or
        // the applicant row falls through to the last branch and loses its time and status.
        nodeListModel.setApprovalresult("applyPerson");
        List<ApprovalDetailModel.ApprovalNodeListModel> nodeListModelsAll = new ArrayList<>();
        nodeListModelsAll.add(nodeListModel);
        // A null node list still leaves the applicant row, so the record list is never empty after
        // a successful load.
        if (detail.getApprovalNodeList() != null)
            nodeListModelsAll.addAll(detail.getApprovalNodeList());
        mApprovalDetailsAdapter.setNewData(nodeListModelsAll);
        // A null or empty cc list leaves the adapter unchanged, so on first load it keeps showing
        // the "暂无抄送人" empty view.
        if (!ListUtils.isEmpty(detail.getCcEmps())) {
            mApprovalPersonAdapter.setNewData(detail.getCcEmps());
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFUSE_REQUEST_CODE && resultCode == RESULT_OK) {
            getP().approvalOperation("false", data.getStringExtra("content"));
        }
    }

    public void onDetailError(NetError error) {
        // NetworkError gets the generic network error view. Every other type shows the message
        // returned by the API.
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_out_details;
    }

    @Override
    public OutDetailPresent newP() {
        OutDetailPresent present = new OutDetailPresent();
        present.setEmpId(getIntent().getStringExtra("startEmpId"));
        present.setTaskId(getIntent().getStringExtra("taskId"));
        present.setProcessInstanceId(getIntent().getStringExtra("processInstanceId"));
        present.setScene(getIntent().getStringExtra("scene"));
        return present;
    }

    /**
     * Renders one form field per row. Time intervals, hours and days get special formatting, and
     * all other fields show their raw value.
     */
    private class ApprovalFormAdapter extends BaseQuickAdapter<FormPropertiesModel, AutoBaseViewHolder> {

        public ApprovalFormAdapter() {
            super(R.layout.approval_form_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, FormPropertiesModel item) {
            TextView tv_form_type = helper.getView(R.id.tv_form_type);
            TextView tv_form_value = helper.getView(R.id.tv_form_value);
            tv_form_type.setText(item.getName());

            // A null value is shown as an empty string, so the suffixes below still apply, giving
            // for example "小时" alone.
            String value = item.getValue() == null ? "" : item.getValue();
            if ("timeInterval".equals(item.getId())) {
                StringBuffer sb = new StringBuffer("");
                sb.append("开始时间  ");
                // The value is "start,end", and split always returns at least one element, so a[0]
                // is safe. A value without a comma shows the start and leaves the end line blank.
                // For example, "d1 am,d2 pm" becomes "开始时间  d1 上午\n结束时间  d2 下午".
                String[] a = value.split(",");
                String b = a[0].replace("am", "上午").replace("pm", "下午");
                sb.append(TextUtils.isEmpty(b) ? a[0] : b);
                sb.append("\n");
                sb.append("结束时间  ");
                if (a.length >= 2) {
                    String c = a[1].replace("am", "上午").replace("pm", "下午");
                    sb.append(TextUtils.isEmpty(c) ? a[1] : c);
                }
                tv_form_value.setText(sb.toString());
            } else if (NetApi.OperatorType.hours.getStatus().equals(item.getId())) {
                tv_form_value.setText(value + "小时");
            } else if (NetApi.OperatorType.days.getStatus().equals(item.getId())) {
                tv_form_value.setText(value + "天");
            } else {
                tv_form_value.setText(value);
            }
        }
    }

    /**
     * Renders one approval node per row, choosing icons, colours and texts by the node's result
     * string.
     */
    private class ApprovalDetailsAdapter extends BaseQuickAdapter<ApprovalDetailModel.ApprovalNodeListModel, AutoBaseViewHolder> {

        public ApprovalDetailsAdapter() {
            super(R.layout.record_approval_list_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ApprovalDetailModel.ApprovalNodeListModel item) {
            // Views are recycled, so the divider is set on every bind: hidden only on the last row
            // and shown on all others.
            helper.setVisible(R.id.bottom_line, !(helper.getLayoutPosition() == getItemCount() - 1));
            // The start time is parsed as "yyyy-MM-dd HH:mm:ss", and its month-day part and
            // hour-minute part go into two separate fields.
            helper.setText(R.id.tv_date, JodaTimeUtils.formatTime(item.getApprovalStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
            helper.setText(R.id.tv_day, JodaTimeUtils.formatTime(item.getApprovalStartTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            helper.setText(R.id.tv_name, item.getApproverName());

            ((UserHeadView) helper.getView(R.id.user_head)).setDefaultHead(item.getApproverName(), item.getApproverAvatar(), 19f);

            TextView tv_status_tag = helper.getView(R.id.tv_status_tag);
            TextView tv_reason = helper.getView(R.id.tv_reason);
            TextView tv_status = helper.getView(R.id.tv_status);
            TextView tv_total_time = helper.getView(R.id.tv_total_time);
            TextView tv_reminder = helper.getView(R.id.tv_reminder);
            LinearLayout time_ll = helper.getView(R.id.time_ll);
            // The reminder click is registered on every bind, even when the button is hidden, and
            // goes to the adapter's item child click listener.
            helper.addOnClickListener(R.id.tv_reminder);


            // Each known result sets visibility on the views it uses, because a recycled holder
            // may still show views from an earlier row with a different result.
            String result = item.getApprovalresult();
            if ("applyPerson".equals(result)) {
                tv_reason.setVisibility(View.GONE);
                time_ll.setVisibility(View.VISIBLE);
                tv_reminder.setVisibility(View.GONE);

                tv_status_tag.setText("发起申请");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                tv_total_time.setVisibility(View.GONE);
            } else if ("doing".equals(result)) {
                tv_reason.setVisibility(View.GONE);
                time_ll.setVisibility(View.GONE);
                // Only a pending node shows a reminder button, and only when the launcher passed
                // isCanReminder.
                tv_reminder.setVisibility(isCanReminder ? View.VISIBLE : View.GONE);

                tv_status_tag.setText("");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_doing, 0, 0, 0);

                tv_status.setText("审批中");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.status_doing));
                tv_status.setVisibility(View.VISIBLE);

                tv_total_time.setText("已等待" + item.getConsumeTime());
                tv_total_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_total_time.setVisibility(View.VISIBLE);
            } else if ("true".equals(result)) {
                tv_reason.setVisibility(View.GONE);
                time_ll.setVisibility(View.VISIBLE);
                tv_reminder.setVisibility(View.GONE);

                tv_status_tag.setText("");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_yes, 0, 0, 0);

                tv_status.setText("审批通过");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.status_agree));
                tv_status.setVisibility(View.VISIBLE);

                tv_total_time.setText("耗时 " + item.getConsumeTime());
                tv_total_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_wait, 0, 0, 0);
                tv_total_time.setVisibility(View.VISIBLE);
            } else if ("false".equals(result)) {
                tv_reason.setVisibility(View.VISIBLE);
                time_ll.setVisibility(View.VISIBLE);
                tv_reminder.setVisibility(View.GONE);

                tv_status_tag.setText("");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_no, 0, 0, 0);

                tv_status.setText("审批不通过");
                tv_reason.setText(item.getIdeaReason());
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.status_refuse));
                tv_status.setVisibility(View.VISIBLE);

                tv_total_time.setText("耗时 " + item.getConsumeTime());
                tv_total_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_wait, 0, 0, 0);
                tv_total_time.setVisibility(View.VISIBLE);
            } else if ("cancel".equals(result)) {
                tv_reason.setVisibility(View.GONE);
                time_ll.setVisibility(View.VISIBLE);
                tv_reminder.setVisibility(View.GONE);

                tv_status_tag.setText("");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_cancel, 0, 0, 0);

                tv_status.setText("审批已取消");
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.status_cancel));
                tv_status.setVisibility(View.VISIBLE);

                tv_total_time.setVisibility(View.GONE);
            } else {
                time_ll.setVisibility(View.GONE);
                tv_reminder.setVisibility(View.GONE);

                tv_status_tag.setText("");
                tv_status_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                tv_status.setVisibility(View.GONE);
                tv_total_time.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Renders each cc recipient's avatar and name.
     */
    private class ApprovalPersonAdapter extends BaseQuickAdapter<ApprovalDetailModel.CcEmpsModel, AutoBaseViewHolder> {

        public ApprovalPersonAdapter() {
            super(R.layout.item_person_list_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ApprovalDetailModel.CcEmpsModel item) {
            ((UserHeadView) helper.getView(R.id.user_head)).setDefaultHead(item.getName(), item.getAvatar(), 21f);
            helper.setText(R.id.user_name, item.getName());
        }
    }


}
