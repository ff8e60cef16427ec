/*
 * Binds an operation-log timeline in which each row's layout is chosen by its operAction. Status
 * changes show text, action updates fill a nested OperationRecordItemAdapter, reference changes
 * parse a JSON payload, and target changes split their list into a first entry plus an expandable
 * remainder. The expanded state of target-change rows lives in openId, keyed by item id. That
 * state outlasts view recycling because every bind reads it back and every tap on the "more" text
 * updates it.
 */
package com.sollenia.achievements.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerOperateLogModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.json.JSONObject;

public class OperationRecordInfoAdapter extends BaseQuickAdapter<PerOperateLogModel, AutoBaseViewHolder> {
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    /**
     * Holds the ids of change_target rows whose extra targets are expanded. An id is added when a
     * row expands and removed when it collapses, and convert consults the list so a rebound row
     * keeps its state.
     */
    List<String> openId = new ArrayList<>();
    public OperationRecordInfoAdapter() {
        super(R.layout.item_operation_record_list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(AutoBaseViewHolder holder, final PerOperateLogModel item) {
        // The connector above a row is hidden at layout position 0, and the connector and
        // separator below it are hidden at getItemCount()-1, so the timeline line neither starts
        // above the first row nor runs past the last.
        holder.setVisible(R.id.view_top, holder.getLayoutPosition() != 0);
        holder.setVisible(R.id.view_bottom, holder.getLayoutPosition() != getItemCount()-1);
        holder.setVisible(R.id.line, holder.getLayoutPosition() != getItemCount()-1);
        // The row shows the update time followed by the operator's name in parentheses, for
        // example "2020/01/02 09:30  (name)" in this format.
        holder.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),"yyyy/MM/dd HH:mm")+"  ("+item.getOperUserName()+")");
        TextView tv_statue = (TextView) holder.getView(R.id.tv_statue);
        RecyclerView recycler_key = (RecyclerView) holder.getView(R.id.recycler_key);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_dese = (TextView) holder.getView(R.id.tv_dese);
        LinearLayout layout_target_change = (LinearLayout) holder.getView(R.id.layout_target_change);

        // getOperAction() must be non-null, because equals is called on it. Rejection actions show
        // afterChange in the red colour with the remark below it in grey.
        if (item.getOperAction().equals("unPass")||item.getOperAction().equals("change_un_pass")
                ||item.getOperAction().equals("examine_un_pass")){
            // Each branch sets only some views. Views it leaves alone keep the visibility a
            // previous bind gave the row. Empty afterChange or
            // remark also keeps the old text.
            ViewUtil.setGone(recycler_key);
            ViewUtil.setGone(tv_name);
            ViewUtil.setWarpVisible(tv_statue);
            ViewUtil.setWarpVisible(tv_dese);
            ViewUtil.setGone(layout_target_change);
            tv_statue.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
            if (!TextUtils.isEmpty(item.getAfterChange())) {
                tv_statue.setText(item.getAfterChange());
            }
            if (!TextUtils.isEmpty(item.getRemark())){
                tv_dese.setText(item.getRemark());
            }
            tv_dese.setTextColor(mContext.getResources().getColor(R.color.color_95989c));
        }else if (item.getOperAction().equals("review")||item.getOperAction().equals("recall")
                ||item.getOperAction().equals("add_tutoring")||item.getOperAction().equals("pass")
                ||item.getOperAction().equals("set_target")
                ||item.getOperAction().equals("examine_recall")||item.getOperAction().equals("add_tutoring")
                ||item.getOperAction().equals("evaluate_finish")
                ||item.getOperAction().equals("change_pass")
                ||item.getOperAction().equals("examine_pass")){
            // Pass, recall, review and similar actions show only the status line with afterChange.
            // Every other content view is hidden.
            ViewUtil.setGone(recycler_key);
            ViewUtil.setGone(tv_dese);
            ViewUtil.setGone(tv_name);
            ViewUtil.setWarpVisible(tv_statue);
            ViewUtil.setGone(layout_target_change);
            if (!TextUtils.isEmpty(item.getAfterChange())){
                tv_statue.setText(item.getAfterChange());
            }
        }else if (item.getOperAction().equals("update_actions")){
            ViewUtil.setVisible(recycler_key);
            ViewUtil.setGone(tv_statue);
            ViewUtil.setGone(layout_target_change);
            // getActionsListList() must be non-null. An empty list hides recycler_key.
            if (item.getActionsListList().size()>0){
                // A fresh layout manager and nested adapter are created on every bind, so a
                // recycled row never shows the previous item's action list.
                recycler_key.setLayoutManager(new LinearLayoutManager(mContext));
                OperationRecordItemAdapter operationRecordItemAdapter = new OperationRecordItemAdapter();
                operationRecordItemAdapter.bindToRecyclerView(recycler_key);
                recycler_key.setAdapter(operationRecordItemAdapter);
                operationRecordItemAdapter.setNewData(item.getActionsListList());
            }else {
                ViewUtil.setGone(recycler_key);
            }
        }else if (item.getOperAction().equals("self_evaluation")||item.getOperAction().equals("evaluate")){
            ViewUtil.setWarpVisible(tv_statue);
            ViewUtil.setWarpVisible(tv_name);
            ViewUtil.setGone(layout_target_change);
            if (!TextUtils.isEmpty(item.getAfterChange())) {
                tv_statue.setText(item.getAfterChange());
            }
            if (!TextUtils.isEmpty(item.getRemark())){
                tv_name.setText("完成指数："+item.getRemark());
            }
        }else if (item.getOperAction().equals("change_ref")){
            // afterChange is a JSON object with targetName, refType and refName. optString yields
            // "" for a missing key. When afterChange is empty the row's content views are hidden.
            if (!TextUtils.isEmpty(item.getAfterChange())) {
               ViewUtil.setWarpVisible(tv_statue);
               ViewUtil.setWarpVisible(tv_dese);
               ViewUtil.setGone(layout_target_change);
               ViewUtil.setGone(tv_name);
               tv_dese.setTextColor(Color.parseColor("#7285A8"));
                try {
                    // "org" is tested before "company", so a refType containing both gets the
                    // department label. For example, refType "org" with refName "X" yields
                    // "新对象：(部门)X 的挂钩对象". A parse failure is only printed, leaving the views
                    // visible with whatever text they had.
                    JSONObject jsonObject = new JSONObject(item.getAfterChange());
                    String targetName = jsonObject.optString("targetName");
                    String refType = jsonObject.optString("refType");
                    String refName = jsonObject.optString("refName");
                    tv_statue.setText("更换了目标："+targetName+" 的挂钩对象");
                   if (!TextUtils.isEmpty(refType)&&refType.contains("org")){
                       tv_dese.setText("新对象：(部门)"+refName+" 的挂钩对象");
                   }else if (!TextUtils.isEmpty(refType)&&refType.contains("company")){
                       tv_dese.setText("新对象：(公司)"+refName+" 的挂钩对象");
                   }else {
                       tv_dese.setText("新对象："+refName+" 的挂钩对象");
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                ViewUtil.setGone(recycler_key);
                ViewUtil.setGone(tv_statue);
                ViewUtil.setGone(tv_dese);
                ViewUtil.setGone(tv_name);
                ViewUtil.setGone(layout_target_change);
            }
        }else if (item.getOperAction().equals("change_target")){
            ViewUtil.setGone(recycler_key);
            ViewUtil.setWarpVisible(tv_statue);
            ViewUtil.setGone(layout_target_change);
            if (!TextUtils.isEmpty(item.getAfterChange())){
                tv_statue.setText(item.getAfterChange());
            }
            ViewUtil.setVisible(layout_target_change);
            RecyclerView item_tasks_recycleView = (RecyclerView) holder.getView(R.id.item_tasks_recycleView);
            final TextView tv_more = (TextView) holder.getView(R.id.tv_more);
            item_tasks_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            List targetsListModelList = new ArrayList<>();
            List targetsListModelList1 = new ArrayList<>();
            // With more than one change, index 0 goes to the always-visible list and the rest go
            // to the expandable list. For example, 3 changes give 1 shown and 2 hidden behind
            // tv_more. A single change is used as the main list directly, and a null or empty list
            // leaves both lists empty.
            if (!ListUtils.isEmpty(item.getTargetsChangeList())) {
                if (item.getTargetsChangeList().size() > 1) {

                    for (int i = 0; i < item.getTargetsChangeList().size(); i++) {
                        if (i != 0) {
                            targetsListModelList1.add(item.getTargetsChangeList().get(i));
                        } else {
                            targetsListModelList.add(item.getTargetsChangeList().get(i));
                        }
                    }
                }else{
                    targetsListModelList = item.getTargetsChangeList();
                }
            }

            TargetChangeAdapter targetChangeAdapter = new TargetChangeAdapter();
            targetChangeAdapter.setNewData(targetsListModelList);
            item_tasks_recycleView.setAdapter(targetChangeAdapter);


            final RecyclerView item_more_tasks_recycleView = (RecyclerView) holder.getView(R.id.item_more_tasks_recycleView);
            item_more_tasks_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            TargetChangeAdapter targetChangeMoreAdapter = new TargetChangeAdapter();
            targetChangeMoreAdapter.setNewData(targetsListModelList1);
            item_more_tasks_recycleView.setAdapter(targetChangeMoreAdapter);

            // Visibility is restored from openId instead of from the recycled view, because the
            // view may have been expanded for a different item.
            if (!openId.contains(item.getId())){
                ViewUtil.setGone(item_more_tasks_recycleView);
            }else{
                ViewUtil.setVisible(item_more_tasks_recycleView);
            }

            // The toggle text appears only when there is a remainder to expand, and its label
            // matches the restored state.
            if (!ListUtils.isEmpty(targetsListModelList1)) {
                ViewUtil.setWarpVisible(tv_more);
                if (openId.contains(item.getId())){
                    tv_more.setText("收起全部");
                }else{
                    tv_more.setText("展开全部");
                }
            } else {
                ViewUtil.setGone(tv_more);
            }

            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the list's current visibility and records the outcome in
                    // openId, so the next bind of this item reproduces it.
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
        }
    }


    /**
     * Renders one action per row: its content, its confidence as "value/6" and its memo. String
     * concatenation prints "null" for a null confidence or memo.
     */
    public class OperationRecordItemAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

        public OperationRecordItemAdapter() {
            super(R.layout.item_operation_record_info);
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(AutoBaseViewHolder viewHolder, final ActionsListModel item) {
            viewHolder.setText(R.id.tv_name, item.getActionContent());
            viewHolder.setText(R.id.tv_finish_value,"信心值:"+item.getConfidenceIndex()+"/6");
            viewHolder.setText(R.id.tv_remarks,"备注:"+item.getMemo());
        }
    }
}
