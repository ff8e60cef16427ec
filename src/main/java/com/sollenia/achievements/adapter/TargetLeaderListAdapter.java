/*
 * Lists a leader's targets, each with its name, an optional linked target and a nested list of key
 * results with confidence values. taskStatus is fixed at construction; unless it is "examine",
 * long linked-target and key-result names are cut to one ellipsized line. getInfoTargetDatas walks
 * the nested lists that are on screen and collects the tag of each tv_target_value view into the
 * shared targetValue list.
 */
package com.sollenia.achievements.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtil;

/**
 * <p> 类描述：领导的目标列表</>
 */

public class TargetLeaderListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    private String taskStatus;
    /**
     * Filled by getInfoTargetDatas and never cleared, so each call appends to the values from
     * earlier calls.
     */
    ArrayList<String> targetValue;

    public TargetLeaderListAdapter(String taskStatus) {
        super(R.layout.item_target_list);
        targetValue = new ArrayList<>();
        this.taskStatus = taskStatus;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, PerfEvaluateTaskTargetsModel item) {
        int position = helper.getLayoutPosition();
        LinearLayout layoutDelect = (LinearLayout) helper.getView(R.id.layout_delect);
        // The delete area is hidden on every row of this list.
        layoutDelect.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.item_key_results_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // Each bind builds a new nested adapter with the same taskStatus, which sets the
        // truncation rule for the key-result names.
        TaskTargetLeaderKeyResultsListAdapter adapter = new TaskTargetLeaderKeyResultsListAdapter(taskStatus);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getActionsList());
        // With nested scrolling off, scroll gestures go to the outer list while the inner list is
        // laid out to its full height.
        recyclerView.setNestedScrollingEnabled(false);
        
        helper.setText(R.id.tv_name,item.getTargetName());

        TextView tvRefName= helper.getView(R.id.tv_ref_name);
        // taskStatus must be non-null here, since equals is called on it directly.
        if (!taskStatus.equals("examine")){
            tvRefName.setMaxLines(1);
            tvRefName.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (item.getRefName() != null){
            ViewUtil.setVisible(tvRefName);
            // "org" is checked before "company", so a type containing both gets the department
            // prefix; any other type gets no prefix.
            if (!TextUtils.isEmpty(item.getRefType()) && item.getRefType().contains("org")){
                tvRefName.setText("关联的目标: "+"(部门)" +item.getRefName());
            }else if (!TextUtils.isEmpty(item.getRefType()) && item.getRefType().contains("company")){
                tvRefName.setText("关联的目标: "+"(公司)"+item.getRefName());
            }else {
                tvRefName.setText("关联的目标: " +item.getRefName());
            }


        }else {
            // A null linked-target name hides the line.
            ViewUtil.setGone(tvRefName);
        }
    }

    private TargetLeaderListAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(TargetLeaderListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    public ArrayList<String> getInfoTargetDatas(){
        int count = getItemCount();
        for (int i =0 ;i<count;i++){
            // Rows without a laid-out view come back null and are skipped, so only on-screen
            // targets add values.
            RecyclerView re = (RecyclerView) getViewByPosition(i,R.id.item_key_results_recycleView);
            if (re != null){
                RecyclerView.LayoutManager layoutManger = re.getLayoutManager();
                // Only the nested rows currently attached as children are read.
                for (int j = 0; j < layoutManger.getChildCount() ; j++) {
                    TextView tv = (TextView) re.getChildAt(j).findViewById(R.id.tv_target_value);
                    if (tv != null){
                        // String.valueOf turns a missing tag into the text "null" rather than
                        // skipping it.
                        targetValue.add(String.valueOf(tv.getTag()));
                    }
                }
            }
        }
        return targetValue;
    }
    public interface OnItemClickListener {
        void onItemClick(@NonNull PerfEvaluateTaskTargetsModel entity);
    }

    /**
     * Nested key-result adapter; it reuses the item_key_results_view layout and shows a confidence
     * line when a value is present.
     */
    public class TaskTargetLeaderKeyResultsListAdapter extends BaseQuickAdapter<ActionsListModel,AutoBaseViewHolder> {
        String taskStatus;
        public TaskTargetLeaderKeyResultsListAdapter(String taskStatus) {
            super(R.layout.item_key_results_view);
            this.taskStatus = taskStatus;
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            int position = helper.getLayoutPosition();
            // The divider is hidden only on the last key result.
            helper.setVisible(R.id.bottom_line,!(helper.getLayoutPosition() == getItemCount() - 1));
            TextView tv_confidence = helper.getView(R.id.tv_confidence);
            // A null or "0" confidence hides the line; "4", for example, shows the label followed
            // by "4/6".
            if (item.getConfidenceIndex() != null && !item.getConfidenceIndex().equals("0")){
                ViewUtil.setVisible(tv_confidence);
                tv_confidence.setText("信心值："+item.getConfidenceIndex()+"/6");
            }else {
                ViewUtil.setGone(tv_confidence);
            }
            // Numbering starts at one: position 0 gives "KR1: " and the action text.
            helper.setText(R.id.key_name, "KR"+(position+1)+": "+ item.getActionContent());

            TextView tvRefName= helper.getView(R.id.key_name);
            // Unlike the outer check, a null or empty taskStatus is allowed here and is treated
            // like any status other than "examine", so the name is truncated.
            if (TextUtils.isEmpty(taskStatus) || !taskStatus.equals("examine")){
                tvRefName.setMaxLines(1);
                tvRefName.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

    }
}
