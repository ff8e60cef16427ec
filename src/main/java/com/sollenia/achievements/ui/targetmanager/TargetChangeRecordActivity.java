/*
 * Shows the change history of one target as a list. launch starts the screen with the target id
 * and a flag, newP hands the id to TargetChangeRecordPresent, and the list base class fills
 * TargetChangeRecordAdapter with PerOperateLogModel rows. Each row is drawn one of two ways,
 * chosen by its operAction. A "change_target" submission shows the changed targets with a
 * collapsible tail. Other actions show a status line whose color and remark depend on pass or
 * reject. The adapter keeps the ids of expanded rows in its own list, so expansion survives view
 * recycling.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetChangeAdapter;
import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.present.TargetChangeRecordPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 目标变更记录
 */
public class TargetChangeRecordActivity extends ListActivity<PerOperateLogModel, TargetChangeRecordPresent> {

    /**
     * These are the extra keys that launch writes and that newP and convert read back. The id goes
     * in as a plain string extra, the flag goes in through a Bundle, and both end up in the same
     * intent extras.
     */
    private static final String SELECT_ID = "id";
    private static final String SELECT_PONIT = "point";
    TargetChangeRecordAdapter mTargetChangeRecordAdapter;


    /**
     * The boolean decides whether the first row gets the circle_shape dot in convert, where it is
     * read back with a default of false.
     */
    public static void launch(Activity context, String changeID,boolean ponit) {
        Intent intent = new Intent(context, TargetChangeRecordActivity.class);
        intent.putExtra(SELECT_ID, changeID);
        Bundle bundle = new Bundle();
        bundle.putBoolean(SELECT_PONIT, ponit);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public BaseQuickAdapter<PerOperateLogModel, AutoBaseViewHolder> getBaseAdapter() {
        mTargetChangeRecordAdapter = new TargetChangeRecordAdapter();
        // Besides creating the adapter, this sets the empty-state image, text and text color on
        // mXStateController.
        mXStateController.setEmptyView(R.drawable.goald_no_data, "暂无变更记录", null,
                getResources().getColor(R.color.color_2c3239));
        return mTargetChangeRecordAdapter;
    }

    @Override
    public TargetChangeRecordPresent newP() {
        // The presenter is built from the id extra that launch stores, so opening this screen any
        // other way gives it a null id.
        return new TargetChangeRecordPresent(getIntent().getStringExtra(SELECT_ID));
    }


    //分了三种情况（已提交，已审批，已拒绝）
    public class TargetChangeRecordAdapter extends BaseQuickAdapter<PerOperateLogModel, AutoBaseViewHolder> {

        /**
         * Holds the ids of change_target rows whose extra targets are expanded. convert reads it
         * to restore that state on rebind, because row views are recycled, and the click handler
         * adds and removes ids.
         */
        List<String> openId = new ArrayList<>();


        public TargetChangeRecordAdapter() {
            super(R.layout.item_target_change_record);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, PerOperateLogModel item) {

            // The divider under a row is hidden only for the last position.
            helper.setVisible(com.sollenia.user.R.id.view_line, helper.getLayoutPosition() == getItemCount() - 1 ? false : true);
            LinearLayout layout_submit_apply = helper.getView(R.id.layout_submit_apply);
            LinearLayout layout_submit_status = helper.getView(R.id.layout_submit_status);

            TextView tv_status = helper.getView(R.id.tv_status);
            TextView tv_remark = helper.getView(R.id.tv_remark);
            TextView tv_point = helper.getView(R.id.tv_point_hint);

            // Only position 0 gets the dot, and only when launch was given true. Every other row
            // resets its background to white, so a recycled view drops an old dot.
            if (helper.getLayoutPosition() == 0 && getIntent().getBooleanExtra(SELECT_PONIT, false)) {
                tv_point.setBackgroundResource(R.drawable.circle_shape);
            } else {
                tv_point.setBackgroundResource(R.color.white);
            }


            // operAction must be non-null, since equals is called on it.
            if (item.getOperAction().equals("change_target")) {

                TextView tv_apply_status = helper.getView(R.id.tv_apply_status);
                RecyclerView mTasks = helper.getView(R.id.item_tasks_recycleView);
                mTasks.setLayoutManager(new WrapContentLinearLayoutManager(TargetChangeRecordActivity.this, LinearLayoutManager.VERTICAL, false));
                ViewUtil.setVisible(layout_submit_apply);
                ViewUtil.setGone(layout_submit_status);
                tv_apply_status.setText(item.getAfterChange());
                helper.setText(R.id.tv_apply_name, JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),
                        "yyyy年MM月dd日 HH:mm ") + item.getOperUserName() + "(我)");

                // Splits the changed targets: the first always shows, and the rest go to the
                // collapsible list. With targets t0, t1 and t2, the first list holds t0 and the
                // other list holds t1 and t2.
                List<TaskTargetsModel> mFirstTargetList = new ArrayList<>();
                List<TaskTargetsModel> mOtherTargetList = new ArrayList<>();

                if (!ListUtils.isEmpty(item.getTargetsChangeList())) {
                    if (item.getTargetsChangeList().size() > 1) {
                        for (int i = 0; i < item.getTargetsChangeList().size(); i++) {
                            if (i != 0) {
                                mOtherTargetList.add(item.getTargetsChangeList().get(i));
                            } else {
                                mFirstTargetList.add(item.getTargetsChangeList().get(i));
                            }
                        }
                    }else {
                        // With a single target, the model's own list becomes the first list and
                        // the other list stays empty, so the expand text is hidden below.
                        mFirstTargetList=item.getTargetsChangeList();
                    }
                }


                TargetChangeAdapter targetApprovalTasksAdapter = new TargetChangeAdapter();
                targetApprovalTasksAdapter.setNewData(mFirstTargetList);
                mTasks.setAdapter(targetApprovalTasksAdapter);


                RecyclerView item_more_tasks_recycleView = helper.getView(R.id.item_more_tasks_recycleView);
                item_more_tasks_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(TargetChangeRecordActivity.this,
                        LinearLayoutManager.VERTICAL, false));
                TargetChangeAdapter mOtherApprovalTasksAdapter = new TargetChangeAdapter();
                mOtherApprovalTasksAdapter.setNewData(mOtherTargetList);
                item_more_tasks_recycleView.setAdapter(mOtherApprovalTasksAdapter);

                // Visibility is restored from openId rather than from whatever state the recycled
                // view had before.
                if (!openId.contains(item.getId())) {
                    ViewUtil.setGone(item_more_tasks_recycleView);
                } else {
                    ViewUtil.setVisible(item_more_tasks_recycleView);
                }


                TextView tv_more = helper.getView(R.id.tv_more);

                // The expand text appears only when there are extra targets, and its label follows
                // the current openId state.
                if (!ListUtils.isEmpty(mOtherTargetList)) {
                    ViewUtil.setWarpVisible(tv_more);
                    if (openId.contains(item.getId())) {
                        tv_more.setText("收起全部");
                    } else {
                        tv_more.setText("展开全部");
                    }
                } else {
                    ViewUtil.setGone(tv_more);
                }

                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the list's current visibility, then mirrors the change
                        // into openId so later rebinds keep it.
                        if (item_more_tasks_recycleView.getVisibility() == View.GONE) {
                            ViewUtil.setVisible(item_more_tasks_recycleView);
                            tv_more.setText("收起全部");
                            openId.add(item.getId());

                        } else {
                            ViewUtil.setGone(item_more_tasks_recycleView);
                            tv_more.setText("展开全部");
                            if (openId.contains(item.getId())) {
                                openId.remove(item.getId());
                            }
                        }
                    }
                });


            } else {

                // Rows that are not submissions show the operator's post name in brackets instead
                // of the "(我)" marker.
                helper.setText(R.id.tv_apply_name, JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),
                        "yyyy年MM月dd日 HH:mm ") + item.getOperUserName() + "(" + item.getOperUserPostName() + ")");
                ViewUtil.setVisible(layout_submit_status);
                ViewUtil.setGone(layout_submit_apply);
                tv_status.setText(item.getAfterChange());
                //审批通过
                if (item.getOperAction().equals("change_pass")) {
                    // change_pass colors the status green and sets a fixed remark. change_un_pass
                    // below colors it red and shows the model's own remark.
                    tv_status.setTextColor(getResources().getColor(R.color.color_24BD48));
                    tv_remark.setText("目标变更已正式生效");
                }
                //审批拒绝
                else if (item.getOperAction().equals("change_un_pass")) {
                    tv_status.setTextColor(getResources().getColor(R.color.color_f1545));
                    tv_remark.setText(item.getRemark());
                }
            }
        }
    }


}
