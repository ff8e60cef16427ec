/*
 * Binds each performance target to a card that shows its name, an optional linked-target label and
 * a nested vertical list of key results drawn by TaskTargetKeyResultsListAdapter. The status
 * passed to the constructor controls the layout: "examine" shows full text, any other status clips
 * names to one line, and only "draft" or "not_set" show the delete area. Row taps and delete taps
 * go to the registered OnItemClickListener. getInfoTargetDatas later walks the bound rows and
 * their nested children to collect the tags of their target-value views.
 */
package com.sollenia.achievements.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class TargetListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Reassigned on every getInfoTargetDatas call, and that method returns this same list object,
     * so a caller keeping an earlier result still holds the old list.
     */
    ArrayList<String> targetValue = new ArrayList<>();
    boolean isShow = false;
    /**
     * Must be non-null, because convert calls equals on it directly.
     */
    private String taskStatus;

    public TargetListAdapter(String status) {
        super(R.layout.item_target_list);
        this.taskStatus = status;
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final PerfEvaluateTaskTargetsModel item) {
        helper.getLayoutPosition();

        TextView tv_ref_name = helper.getView(R.id.tv_ref_name);
        // Only the "examine" status keeps the full wrapped text; every other status clips to one
        // line with a trailing ellipsis.
        if(!taskStatus.equals("examine")){
            tv_ref_name.setMaxLines(1);
            tv_ref_name.setEllipsize(TextUtils.TruncateAt.END);
        }
        if(item.getRefName() != null){
            ViewUtil.setVisible(tv_ref_name);
            // "org" is tested before "company", so a type containing both gets the department
            // label; a null or empty type falls through to the plain label.
            if(!TextUtils.isEmpty(item.getRefType()) && item.getRefType().contains("org")){
                tv_ref_name.setText("关联的目标: (部门)" + item.getRefName());
            }else if(!TextUtils.isEmpty(item.getRefType()) && item.getRefType().contains("company")){
                tv_ref_name.setText("关联的目标: (公司)" + item.getRefName());
            }else{
                tv_ref_name.setText("关联的目标: " + item.getRefName());
            }
        }else {
            ViewUtil.setGone(tv_ref_name);
        }


        RecyclerView recyclerView = helper.getView(R.id.item_key_results_recycleView);
        // A fresh layout manager and inner adapter are built on every bind, so a recycled row
        // always shows the key results of the item now bound to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        TaskTargetKeyResultsListAdapter keyResultsListAdapter = new TaskTargetKeyResultsListAdapter(taskStatus);
        recyclerView.setAdapter(keyResultsListAdapter);
        keyResultsListAdapter.setNewData(item.getActionsList());
        recyclerView.setNestedScrollingEnabled(false);

        helper.setText(R.id.tv_name, "目标(O): " + item.getTargetName());

        TextView tv_name = helper.getView(R.id.tv_name);
        if(!taskStatus.equals("examine")){
            tv_name.setMaxLines(1);
            tv_name.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Touches on the inner list are passed to the row view, so a tap over the key results
        // still reaches the row click listener set below.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               return helper.itemView.onTouchEvent(event);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(item);
                }
            }
        });

        LinearLayout layout_delect = helper.getView(R.id.layout_delect);

        // The delete area shows only while the task is "draft" or "not_set", but its click
        // listener is attached in every status.
        if(taskStatus.equals("draft")|| taskStatus.equals("not_set")){
            ViewUtil.setWarpVisible(layout_delect);
        }else {
            ViewUtil.setGone(layout_delect);
        }

        layout_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemDelectClick(item);
                }
            }
        });

    }

    /**
     * Both callbacks fire only when a listener has been set, and each receives the item bound to
     * the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull PerfEvaluateTaskTargetsModel model);

        void onItemDelectClick(@NonNull PerfEvaluateTaskTargetsModel model);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads only rows whose views are attached; getViewByPosition gives null for the others, and
     * they are skipped. Each call starts the targetValue field from an empty list.
     */
    public ArrayList<String> getInfoTargetDatas() {
        targetValue = new ArrayList<>();
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {

            RecyclerView recyclerView = (RecyclerView) getViewByPosition(i, R.id.item_key_results_recycleView);
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // getChildCount counts only the children currently laid out, so key results
                // scrolled out of a long inner list are not read.
                final int childCount = layoutManager.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    TextView textView = recyclerView.getChildAt(j).findViewById(R.id.tv_target_value);

                    if (textView != null) {
                        // String.valueOf turns a missing tag into the text "null" instead of
                        // skipping the view.
                        targetValue.add(String.valueOf(textView.getTag()));
                    }

                }
            }
        }
        return targetValue;
    }
}
