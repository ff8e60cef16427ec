/*
 * Lists the targets (O) of a goal and gives each row a nested key-results adapter. A row shows the
 * target name, an optional linked department or company target, and an arrow that collapses or
 * expands the nested list. The listener, isCreat, belong and status are passed down to a new
 * nested adapter on every bind. For that reason setOnItemClickListener should be called before
 * rows are bound, or they will carry the old values.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ViewUtil;

public class TargetAuditPassNewListAdapter extends RecyclerView.Adapter<TargetAuditPassNewListAdapter.MainViewHolder> {
    List<PerfEvaluateTaskTargetsModel> data = new ArrayList<>();
    int opened = -1;
    Context mContext;
    private OnItemClickListener onItemClickListener;
    boolean isCreat;
    String belong;
    String status;

    /**
     * The list is kept by reference, not copied; a null list gives a count of 0.
     */
    public TargetAuditPassNewListAdapter(Context mContext, List<PerfEvaluateTaskTargetsModel> data, String belong, String status) {
        this.mContext = mContext;
        this.data = data;
        this.belong = belong;
        this.status = status;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_audit_pass_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Values given here reach nested adapters only through later binds, because bind reads both
     * fields when it builds each nested adapter.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener, boolean isCreat) {
        this.onItemClickListener = mOnItemClickListener;
        this.isCreat = isCreat;
    }

    /**
     * Extending the key-results interface lets bind hand this same listener straight to each
     * nested adapter.
     */
    public interface OnItemClickListener extends TargetAuditPassKeyResultsNewListAdapter.OnItemClickListener {
        @Override
        void onItemCreatClick(@NonNull TaskTargetsModel taskTargets);

        @Override
        void onItemCommentClick(@NonNull PerfEvaluateTaskTargetsModel perfEvaluateTaskTargets);
    }

    /**
     * The holder's own overrides do nothing; bind passes the adapter's listener, not the holder,
     * to the nested adapter.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements TargetAuditPassKeyResultsNewListAdapter.OnItemClickListener {
        private TextView tv_title_name;
        private TextView tv_org_name;
        public final RecyclerView mTaskRecyclerView;
        public final ImageView ivOperation;

        public MainViewHolder(ViewGroup parent) {
            super(parent);
            tv_title_name = parent.findViewById(R.id.tv_title_name);
            tv_org_name = parent.findViewById(R.id.tv_org_name);
            mTaskRecyclerView = (RecyclerView) parent.findViewById(R.id.item_key_results_recycleView);
            ivOperation = parent.findViewById(R.id.iv_operation);
        }

        public void bind(int position, PerfEvaluateTaskTargetsModel perfEvaluateTaskTargets) {
            tv_title_name.setText("目标(O): " + perfEvaluateTaskTargets.getTargetName());

            // The label is shown only when a linked target name exists. "org" is tested before
            // "company", so a refType containing both is labelled as a department.
            if (!TextUtils.isEmpty(perfEvaluateTaskTargets.getOrgTarge())) {
                ViewUtil.setVisible(tv_org_name);
                if (!TextUtils.isEmpty(perfEvaluateTaskTargets.getRefType()) && perfEvaluateTaskTargets.getRefType().contains("org")) {
                    tv_org_name.setText("关联的目标：" + "(部门)" + perfEvaluateTaskTargets.getOrgTarge());
                } else if (!TextUtils.isEmpty(perfEvaluateTaskTargets.getRefType()) && perfEvaluateTaskTargets.getRefType().contains("company")) {
                    tv_org_name.setText("关联的目标：" + "(公司)" + perfEvaluateTaskTargets.getOrgTarge());
                } else {
                    tv_org_name.setText("关联的目标：" + perfEvaluateTaskTargets.getOrgTarge());
                }
            } else {
                ViewUtil.setGone(tv_org_name);
                // The text is cleared as well as hidden so a reused row carries no stale label.
                tv_org_name.setText("");
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mTaskRecyclerView.setLayoutManager(linearLayoutManager);
            // A new nested adapter is built on every bind from this target's action list.
            TargetAuditPassKeyResultsNewListAdapter keyResultsListAdapter = new TargetAuditPassKeyResultsNewListAdapter(mContext, perfEvaluateTaskTargets, belong, status);
            keyResultsListAdapter.setOnItemClickListener(onItemClickListener, isCreat);
            mTaskRecyclerView.setAdapter(keyResultsListAdapter);
            // A recycled row starts expanded so it does not carry over a previous item's state.
            ivOperation.setImageResource(R.drawable.ic_arrow_up);
            mTaskRecyclerView.setVisibility(View.VISIBLE);
            // The open or closed state lives only in the inner list's visibility. It is not stored
            // per item, so any rebind resets the row to expanded.
            ivOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTaskRecyclerView.getVisibility() == View.GONE) {
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                        mTaskRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onItemUpdateClick(ActionsListModel actionsList, TaskTargetsModel taskTargets) {

        }

        @Override
        public void onItemCommentClick(@NonNull PerfEvaluateTaskTargetsModel perfEvaluateTaskTargets) {

        }

        @Override
        public void onItemCreatClick(@NonNull TaskTargetsModel taskTargets) {

        }
    }
}
