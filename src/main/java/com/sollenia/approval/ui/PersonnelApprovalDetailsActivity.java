/*
 * Shows a personnel approval's details on one screen made of four vertical lists: form fields,
 * attachments, the approval record timeline and the copied people. initData binds the views and
 * gives each list its own layout manager and adapter. It then fills every adapter with model
 * objects built in place rather than fetched. Each inner adapter maps one model type onto one item
 * layout. The record adapter picks which status widgets to show from the node's result string, and
 * tapping an attachment opens an image or file preview screen through ARouter, chosen by file
 * extension.
 */
package com.sollenia.approval.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.approval.R;
import com.sollenia.approval.model.AttachInfoModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ApprovalDetailModel.ApprovalNodeListModel;
import com.sollenia.approval.po.ApprovalDetailModel.CcEmpsModel;
import com.sollenia.approval.po.FormPropertiesModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 描述：人事审批详情
 */
@Route(path = "/approval/personnelApprovalDetail")
public class PersonnelApprovalDetailsActivity extends ToolBarActivity {

    /**
     * Form fields, approval record and attachments (mRecyclerView), in that order; each gets its
     * own layout manager in initData before its adapter is attached.
     */
    private RecyclerView mFormRecyclerView, mRecordApproval, mRecyclerView;
    private TextView mConsumeTime;
    private ApprovalFormAdapter mApprovalFormAdapter;
    private ApprovalDetailsAdapter mApprovalDetailsAdapter;
    private RecyclerView mPersonView;
    private ApprovalPersonAdapter mApprovalPersonAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title is the scene description looked up from the approvalType intent extra,
        // followed by the word for approval; what getDesc returns for a missing extra is up to
        // NetApi.
        setTitle(NetApi.ApproveScene.getDesc(getIntent().getStringExtra("approvalType")) + "审批");
        mFormRecyclerView = findViewById(R.id.form_recyclerView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mConsumeTime = findViewById(R.id.tv_consume_time);
        mRecordApproval = findViewById(R.id.record_approval);
        mPersonView = findViewById(R.id.person_view);

        //----------------------初始化表单项---------------------
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A separate layout manager instance is created for each list because a RecyclerView
        // LayoutManager can belong to only one RecyclerView at a time; sharing one would throw
        // when the second list is set up.
        mFormRecyclerView.setLayoutManager(layoutManager);
        mApprovalFormAdapter = new ApprovalFormAdapter();
        mFormRecyclerView.setAdapter(mApprovalFormAdapter);

        //-----------------初始化审批记录-------------------------
        WrapContentLinearLayoutManager layoutManager1 = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecordApproval.setLayoutManager(layoutManager1);
        mApprovalDetailsAdapter = new ApprovalDetailsAdapter();
        mRecordApproval.setAdapter(mApprovalDetailsAdapter);

        //--------------初始化抄送人------------------------
        WrapContentLinearLayoutManager layoutManager2 = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mPersonView.setLayoutManager(layoutManager2);
        mApprovalPersonAdapter = new ApprovalPersonAdapter();
        // The empty view has a fixed height of 98dp converted to pixels, and the adapter shows it
        // in place of rows whenever the copied-people list has no items.
        EmptyView emptyView = new EmptyView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 98)));
        emptyView.setMessage("暂无抄送人");
        mApprovalPersonAdapter.setEmptyView(emptyView);
        mPersonView.setAdapter(mApprovalPersonAdapter);

        // Child clicks reach this listener only for views registered with addOnClickListener in
        // ApprovalDetailsAdapter.convert, which here is just the reminder view.
        mApprovalDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ApprovalNodeListModel item = mApprovalDetailsAdapter.getItem(position);

                if (view.getId() == R.id.tv_reminder) {
                    // 催办暂无处理
                }
            }
        });

        //----------------初始化附件---------------------
        WrapContentLinearLayoutManager layoutManager3 = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager3);

        // The attachment list is built from one model and passed to the adapter's constructor,
        // while the other three lists receive their data later through setNewData.
        List<AttachInfoModel> attachInfoList = new ArrayList<>();
        AttachInfoModel attachInfoModel = new AttachInfoModel();
        attachInfoModel.setAttUrl("http://pic.58pic.com/58pic/12/17/86/90958PICvpr.jpg");
        attachInfoModel.setAttName("李明远-晋升申请表.jpg");
        attachInfoModel.setSize(12564);
        attachInfoList.add(attachInfoModel);
        AttachInfoAdapter attachInfoAdapter2 = new AttachInfoAdapter(attachInfoList);
        mRecyclerView.setAdapter(attachInfoAdapter2);


        // OnItemClickListener is a touch listener on the RecyclerView; it resolves the tapped
        // row's adapter and position and then calls onSimpleItemClick.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the URL, name and size were set on this model, so the preview chosen below
                // depends on whatever getFileExt and getFileName return for it.
                AttachInfoModel item = (AttachInfoModel) adapter.getItem(position);
                String fileExt = item.getFileExt();
                String attName = item.getAttName();
                String fileName = item.getFileName();
                String mAttUrl = item.getAttUrl();

                // Images open the image previewer with a one-element URL list. Every other type
                // goes to the file previewer, with URL, file name, extension and display title as
                // separate string extras.
                if (FileUtils.isImage(fileExt)) {
                    ArrayList<String> imageList = new ArrayList();
                    imageList.add(mAttUrl);
                    ARouter.getInstance()
                            .build("/file/previewImage")
                            .withStringArrayList("image_uri", imageList)
                            .navigation(context);
                } else {
                    ARouter.getInstance()
                            .build("/file/previewFile")
                            .withString("url", mAttUrl)
                            .withString("file_name", fileName)
                            .withString("file_type", fileExt)
                            .withString("title", attName)
                            .navigation(context);
                }
            }
        });
        // Each field name already ends in a full-width colon because ApprovalFormAdapter prints
        // name and value as-is, with nothing added between them.
        List<FormPropertiesModel> list1 = new ArrayList<>();
        FormPropertiesModel formPropertiesModel1 = new FormPropertiesModel();
        formPropertiesModel1.setName("职位变动：");
        formPropertiesModel1.setValue("设计主管 -> 设计总监");

        FormPropertiesModel formPropertiesModel2 = new FormPropertiesModel();
        formPropertiesModel2.setName("申请描述：");
        formPropertiesModel2.setValue("来公司已经有3个月，学习到了很多东西，我觉得我有信心以后能回馈公司多倍。来公司已经有3个月，学习到了很多东西，我觉得我有信心以后能回馈公司多倍。来公司已经有3个月，学习到了很多东西，我觉得我有信心以后能回馈公司多倍");

        list1.add(formPropertiesModel1);
        list1.add(formPropertiesModel2);
        // setNewData replaces the adapter's list and refreshes the rows.
        mApprovalFormAdapter.setNewData(list1);


        //----------------审批记录-----------------
        mConsumeTime.setText("总耗时  1小时30分钟");
        // This single node has the result applyPerson, so ApprovalDetailsAdapter draws it as the
        // initiator row: the start-application tag and the time row, with no status, reason,
        // reminder or elapsed time. It is both the first and the last item, so its bottom timeline
        // line is hidden.
        ApprovalNodeListModel approvalNodeList2 = new ApprovalNodeListModel();
        approvalNodeList2.setApprovalStartTime("2018-12-28 20:22:22");
        approvalNodeList2.setApproverName("李明远");
        approvalNodeList2.setApproverEmpId("sss");
        approvalNodeList2.setApproverAvatar("");
        approvalNodeList2.setApprovalresult("applyPerson");

        ArrayList<ApprovalNodeListModel> approvalNodeList = new ArrayList<>();
        approvalNodeList.add(approvalNodeList2);

        mApprovalDetailsAdapter.setNewData(approvalNodeList);

        //----------------抄送人----------------
        CcEmpsModel ccEmpsModel = new CcEmpsModel();
        ccEmpsModel.setAvatar("");
        ccEmpsModel.setName("王晓华");

        ArrayList<CcEmpsModel> list = new ArrayList<>();
        list.add(ccEmpsModel);
        // With one entry in the list, the empty view set up above is not shown.
        mApprovalPersonAdapter.setNewData(list);
    }

    /**
     * Binds each attachment to a row with its name, a size text and an icon chosen by extension;
     * it is public, unlike the other three adapters.
     */
    public class AttachInfoAdapter extends BaseQuickAdapter<AttachInfoModel, AutoBaseViewHolder> {

        public AttachInfoAdapter(List<AttachInfoModel> data) {
            super(R.layout.item_approval_attach, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, AttachInfoModel item) {
            helper.setImageResource(R.id.file_type, 0);
            helper.setText(R.id.file_name, item.getAttName());
            // The raw size (12564 in the data above) is turned into display text by
            // StringUtils.getSizeDesc.
            helper.setText(R.id.file_size, StringUtils.getSizeDesc(item.getSize()));
            String fileExt = item.getFileExt();
            // Comparisons put the literal first and ignore case. A null extension therefore
            // matches no office type and falls through to the FileUtils checks. Word files use the
            // same generic attachment icon as the final fallback.
            if ("xlsx".equalsIgnoreCase(fileExt) || "xls".equalsIgnoreCase(fileExt)) {
                helper.setImageResource(R.id.file_type, R.drawable.file_info_type_xls);
            } else if ("pdf".equalsIgnoreCase(fileExt)) {
                helper.setImageResource(R.id.file_type, R.drawable.file_info_type_pdf);
            } else if ("ppt".equalsIgnoreCase(fileExt) || "pptx".equalsIgnoreCase(fileExt)) {
                helper.setImageResource(R.id.file_type, R.drawable.file_info_type_ppt);
            } else if ("doc".equalsIgnoreCase(fileExt) || "docx".equalsIgnoreCase(fileExt)) {
                helper.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
            } else {
                if (FileUtils.isImage(fileExt)) {
                    helper.setImageResource(R.id.file_type, R.drawable.file_info_type_img);
                } else if (FileUtils.isAudio(fileExt) || FileUtils.isVideo(fileExt)) {
                    helper.setImageResource(R.id.file_type, R.drawable.file_info_type_video);
                } else {
                    helper.setImageResource(R.id.file_type, R.drawable.file_info_type_attch);
                }
            }
        }
    }

    /**
     * One label/value row per FormPropertiesModel; its data arrives through setNewData in
     * initData.
     */
    private class ApprovalFormAdapter extends BaseQuickAdapter<FormPropertiesModel, AutoBaseViewHolder> {
        public ApprovalFormAdapter() {
            super(R.layout.approval_personnel_form_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, FormPropertiesModel item) {
            TextView formType = helper.getView(R.id.tv_form_type);
            TextView formValue = helper.getView(R.id.tv_form_value);

            formType.setText(item.getName());
            formValue.setText(item.getValue());
        }
    }

    /**
     * Draws one timeline row per approval node; the result string picks which status, reason and
     * time widgets are shown.
     */
    private class ApprovalDetailsAdapter extends BaseQuickAdapter<ApprovalNodeListModel, AutoBaseViewHolder> {
        public ApprovalDetailsAdapter() {
            super(R.layout.record_approval_list_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ApprovalNodeListModel item) {
            //最后一项不显示时间线
            helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1);
            // Start times must follow approval_pattern below: a value in year-month-day
            // hour:minute:second form is split into MM-dd for tv_date and HH:mm for tv_day.
            String timeLine1 = item.getApprovalStartTime();
            //显示月日与时分
            final String approval_pattern = "yyyy-MM-dd HH:mm:ss";
            helper.setText(R.id.tv_date, JodaTimeUtils.formatTime(timeLine1, approval_pattern, "MM-dd"));
            helper.setText(R.id.tv_day, JodaTimeUtils.formatTime(timeLine1, approval_pattern, "HH:mm"));
            //显示发起人姓名
            helper.setText(R.id.tv_name, item.getApproverName());
            UserHeadView userHead1 = helper.getView(R.id.user_head);
            userHead1.setDefaultHead(item.getApproverName(), item.getApproverAvatar(), 19);

            TextView mTvLeave = helper.getView(R.id.tv_status_tag);
            TextView mTvReason = helper.getView(R.id.tv_reason);
            TextView mTvStatus = helper.getView(R.id.tv_status);
            TextView mTvTime = helper.getView(R.id.tv_total_time);//显示耗时或待审批时间
            TextView tvReminder = helper.getView(R.id.tv_reminder);
            LinearLayout timeLl = helper.getView(R.id.time_ll);
            // This registration is what routes reminder taps to the child-click listener set in
            // initData; it happens on every row, whatever its status.
            helper.addOnClickListener(R.id.tv_reminder);


            // Branches match the exact strings applyPerson, doing, true, false and cancel. The
            // literal comes first, so a null result falls to the last branch. Rows are recycled,
            // so each branch sets the visibility of the reason, the time row, the status and the
            // elapsed time; otherwise a row could keep the previous item's state.
            if ("applyPerson".equals(item.getApprovalresult())) {
                //如果是发起人，显示发起申请
                mTvReason.setVisibility(View.GONE);
                timeLl.setVisibility(View.VISIBLE);
                tvReminder.setVisibility(View.GONE);
                mTvStatus.setVisibility(View.GONE);
                // Only the initiator row shows text in the tag and clears its icons; the other
                // branches empty the text and put a status icon on the left.
                mTvLeave.setText("发起申请");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvTime.setVisibility(View.GONE);
            } else if ("doing".equals(item.getApprovalresult())) {
                //显示审批中
                mTvReason.setVisibility(View.GONE);
                // An in-progress node hides the time row and shows the elapsed time prefixed with
                // the word for "waited"; getConsumeTime is appended as-is.
                timeLl.setVisibility(View.GONE);
                mTvLeave.setText("");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_doing, 0, 0, 0);
                mTvStatus.setText("审批中");
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.status_doing));
                mTvStatus.setVisibility(View.VISIBLE);
                mTvTime.setText("已等待" + item.getConsumeTime());
                mTvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvTime.setVisibility(View.VISIBLE);
            } else if ("true".equals(item.getApprovalresult())) {
                //显示审批通过
                mTvReason.setVisibility(View.GONE);
                timeLl.setVisibility(View.VISIBLE);
                tvReminder.setVisibility(View.GONE);
                mTvLeave.setText("");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_yes, 0, 0, 0);
                mTvStatus.setText("审批通过");
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.status_agree));
                mTvStatus.setVisibility(View.VISIBLE);
                // Approved and rejected rows show the elapsed time with a clock-style icon on the
                // left, which the in-progress branch clears.
                mTvTime.setText("耗时 " + item.getConsumeTime());
                mTvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_wait, 0, 0, 0);
                mTvTime.setVisibility(View.VISIBLE);

            } else if ("false".equals(item.getApprovalresult())) {
                //显示审批不通过
                mTvReason.setVisibility(View.VISIBLE);
                timeLl.setVisibility(View.VISIBLE);
                tvReminder.setVisibility(View.GONE);
                mTvLeave.setText("");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_no, 0, 0, 0);
                mTvStatus.setText("审批不通过");
                // Only a rejected node shows the reason, which is filled from getIdeaReason.
                mTvReason.setText(item.getIdeaReason());
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.status_refuse));
                mTvStatus.setVisibility(View.VISIBLE);
                mTvTime.setText("耗时 " + item.getConsumeTime());
                mTvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_wait, 0, 0, 0);
                mTvTime.setVisibility(View.VISIBLE);
            } else if ("cancel".equals(item.getApprovalresult())) {
                //显示审批已取消
                mTvReason.setVisibility(View.GONE);
                timeLl.setVisibility(View.VISIBLE);
                tvReminder.setVisibility(View.GONE);
                mTvLeave.setText("");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_apprval_cancel, 0, 0, 0);
                mTvStatus.setText("审批已取消");
                mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.status_cancel));
                mTvStatus.setVisibility(View.VISIBLE);
                // A cancelled node keeps the time row but shows no elapsed time.
                mTvTime.setVisibility(View.GONE);
            } else {
                // Any other result, including null, hides every status widget and leaves only the
                // date, name and avatar.
                mTvReason.setVisibility(View.GONE);
                timeLl.setVisibility(View.GONE);
                tvReminder.setVisibility(View.GONE);
                mTvLeave.setText("");
                mTvLeave.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mTvStatus.setVisibility(View.GONE);
                mTvTime.setVisibility(View.GONE);
            }


        }
    }

    /**
     * One avatar and name row per copied person; the avatar is built from the name and avatar
     * values.
     */
    private class ApprovalPersonAdapter extends BaseQuickAdapter<CcEmpsModel, AutoBaseViewHolder> {
        public ApprovalPersonAdapter() {
            super(R.layout.item_person_list_item);
        }

        @Override
        protected void convert(final AutoBaseViewHolder helper, CcEmpsModel item) {
            final UserHeadView userHead = helper.getView(R.id.user_head);
            userHead.setDefaultHead(item.getName(), item.getAvatar(), 21);
            helper.setText(R.id.user_name, item.getName());
        }
    }

    @Override
    public int getContentLayoutId() {
        // Supplies the layout that holds the four lists bound in initData.
        return R.layout.activity_personnel_approval_details;
    }

    @Override
    public Object newP() {
        // No object is supplied here; this screen builds all its data directly in initData.
        return null;
    }
}
