/*
 * Lists the key results of one target, showing each one's "KR" number, content and confidence
 * value. When isCreat is true it also attaches a nested TargetCoreTasksListAdapter holding that
 * key result's tasks. Every tap builds a new TaskTargetsModel that carries only the key result's
 * id and the parent target's taskProgressId, then hands it to the listener. The listener and
 * isCreat are set together through setOnItemClickListener. isCreat is read while binding, so it
 * affects only rows bound after it is set, while the listener is read at tap time. belong and
 * status choose the confidence text and which task-list layout is shown.
 */
package com.sollenia.achievements.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class TargetAuditPassKeyResultsNewListAdapter extends RecyclerView.Adapter<TargetAuditPassKeyResultsNewListAdapter.MainViewHolder> {
    /**
     * Replaced in the constructor by the target's action list, which may be null; getItemCount
     * reports 0 in that case.
     */
    List<ActionsListModel> data = new ArrayList<>();

    Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only through setOnItemClickListener. While it is false, no nested task list is attached
     * or laid out.
     */
    boolean isCreat;
    String belong;
    /**
     * Passed to each nested task adapter. The visibility rules below run only while it is empty or
     * "N".
     */
    String scoreFlag;
    PerfEvaluateTaskTargetsModel perfEvaluateTaskTargetsModel;
    String status;

    /**
     * belong must be non-null because bind calls equals on it; status may be null or empty, and
     * both count as not evaluated.
     */
    public TargetAuditPassKeyResultsNewListAdapter(Context mContext, PerfEvaluateTaskTargetsModel perfEvaluateTaskTargetsModel, String belong, String status) {
        this.mContext = mContext;
        data = perfEvaluateTaskTargetsModel.getActionsList();
        this.belong = belong;
        this.perfEvaluateTaskTargetsModel = perfEvaluateTaskTargetsModel;
        this.status = status;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_audit_pass_key_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // The null guard covers a target whose action list is absent.
        return data == null ? 0 : data.size();
    }

    /**
     * Both values are stored in one call, so a caller cannot change isCreat without also supplying
     * the listener again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener, boolean isCreat) {
        this.onItemClickListener = mOnItemClickListener;
        this.isCreat = isCreat;
    }

    public interface OnItemClickListener {
        void onItemUpdateClick(ActionsListModel actionsList, TaskTargetsModel taskTargets);

        void onItemCommentClick(@NonNull PerfEvaluateTaskTargetsModel perfEvaluateTaskTargets);

        void onItemCreatClick(@NonNull TaskTargetsModel taskTargets);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_key_results;
        private TextView tv_confidence_value;
        public final RecyclerView mTaskRecyclerView;
        View view_line;

        public MainViewHolder(ViewGroup parent) {
            super(parent);
            tv_key_results = parent.findViewById(R.id.tv_key_results);
            tv_confidence_value = parent.findViewById(R.id.tv_confidence_value);
            mTaskRecyclerView = (RecyclerView) parent.findViewById(R.id.item_core_tasks_recycleView);
            view_line = parent.findViewById(R.id.view_line);
        }

        @SuppressLint("NewApi")
        public void bind(int position, ActionsListModel actionsList) {
            // Positions are zero-based, so the first row reads "KR1:".
            tv_key_results.setText("KR" + (position + 1) + ":" + actionsList.getActionContent());
            // Only the user's own, not yet evaluated goals get the update prompt; evaluated goals
            // and other people's goals show the plain label. A null index prints as 0, for example
            // "信心值(0/6)".
            if (belong.equals("self")) {
                if (!StringUtils.isEmpty(status) && status.equals("evaluated")) {
                    if (actionsList.getConfidenceIndex() != null) {
                        tv_confidence_value.setText("信心值(" + actionsList.getConfidenceIndex() + "/6)");
                    } else {
                        tv_confidence_value.setText("信心值(0/6)");
                    }
                } else {
                    if (actionsList.getConfidenceIndex() != null) {
                        tv_confidence_value.setText("去更新信心值(" + actionsList.getConfidenceIndex() + "/6)");
                    } else {
                        tv_confidence_value.setText("去更新信心值(0/6)");
                    }
                }
            } else {
                if (actionsList.getConfidenceIndex() != null) {
                    tv_confidence_value.setText("信心值(" + actionsList.getConfidenceIndex() + "/6)");
                } else {
                    tv_confidence_value.setText("信心值(0/6)");
                }
            }
            // The listener is checked at tap time, and a fresh payload is built on each tap. The
            // full actionsList goes alongside the trimmed copy, which holds just the id.
            tv_confidence_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        TaskTargetsModel taskTargetsModel = new TaskTargetsModel();
                        List<ActionsListModel> actionsListModels = new ArrayList<>();
                        ActionsListModel actionsListModel = new ActionsListModel();
                        actionsListModel.setId(actionsList.getId());
                        actionsListModels.add(actionsListModel);
                        taskTargetsModel.setTaskProgressId(perfEvaluateTaskTargetsModel.getTaskProgressId());
                        taskTargetsModel.setActionsList(actionsListModels);
                        onItemClickListener.onItemUpdateClick(actionsList, taskTargetsModel);
                    }
                }
            });

            // A new nested adapter is made on every bind, but it is attached to the inner list
            // only when isCreat is true.
            TargetCoreTasksListAdapter targetCoreTasksListAdapter = new TargetCoreTasksListAdapter(scoreFlag, belong);
            if (isCreat) {
                mTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                targetCoreTasksListAdapter.setNewData(actionsList.getTaskList());
                mTaskRecyclerView.setAdapter(targetCoreTasksListAdapter);
                if (TextUtils.isEmpty(scoreFlag) || scoreFlag.equals("N")) {
                    if (belong.equals("self")) {
                        // For evaluated own goals, the task list shows only when it has entries.
                        // Otherwise the divider shows, except on the last row. With three rows,
                        // position 2 gives 3 == size, so the divider is hidden.
                        if (!StringUtils.isEmpty(status) && status.equals("evaluated")) {
                            if (!ListUtils.isEmpty(actionsList.getTaskList())) {
                                mTaskRecyclerView.setVisibility(View.VISIBLE);
                                view_line.setVisibility(View.GONE);
                            } else {
                                mTaskRecyclerView.setVisibility(View.GONE);
                                view_line.setVisibility(View.VISIBLE);
                                if ((position + 1) == data.size()) {
                                    view_line.setVisibility(View.GONE);
                                } else {
                                    view_line.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Goals not yet evaluated always show the list, with a footer for
                            // adding a core task. A tap on that footer reaches onItemCreatClick
                            // with the same trimmed payload.
                            mTaskRecyclerView.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.GONE);
                            // Inflating with a null parent means the footer root's own layout_
                            // attributes are not applied.
                            View creatView = LayoutInflater.from(mContext).inflate(R.layout.item_creat_core_task_view, null);
                            targetCoreTasksListAdapter.setFooterView(creatView);
                            creatView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onItemClickListener != null) {
                                        TaskTargetsModel taskTargetsModel = new TaskTargetsModel();
                                        List<ActionsListModel> actionsListModels = new ArrayList<>();
                                        ActionsListModel actionsListModel = new ActionsListModel();
                                        actionsListModel.setId(actionsList.getId());
                                        actionsListModels.add(actionsListModel);
                                        taskTargetsModel.setTaskProgressId(perfEvaluateTaskTargetsModel.getTaskProgressId());
                                        taskTargetsModel.setActionsList(actionsListModels);
                                        onItemClickListener.onItemCreatClick(taskTargetsModel);
                                    }
                                }
                            });
                        }
                    } else {
                        // Other people's goals follow the same show-or-divider rule as evaluated
                        // own goals, whatever the status.
                        if (!ListUtils.isEmpty(actionsList.getTaskList())) {
                            mTaskRecyclerView.setVisibility(View.VISIBLE);
                            view_line.setVisibility(View.GONE);
                        } else {
                            view_line.setVisibility(View.VISIBLE);
                            mTaskRecyclerView.setVisibility(View.GONE);
                            if ((position + 1) == data.size()) {
                                view_line.setVisibility(View.GONE);
                            } else {
                                view_line.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            // A tap anywhere on the row sends the same payload and callback as a tap on the
            // confidence text.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        TaskTargetsModel taskTargetsModel = new TaskTargetsModel();
                        List<ActionsListModel> actionsListModels = new ArrayList<>();
                        ActionsListModel actionsListModel = new ActionsListModel();
                        actionsListModel.setId(actionsList.getId());
                        actionsListModels.add(actionsListModel);
                        taskTargetsModel.setTaskProgressId(perfEvaluateTaskTargetsModel.getTaskProgressId());
                        taskTargetsModel.setActionsList(actionsListModels);
                        onItemClickListener.onItemUpdateClick(actionsList, taskTargetsModel);
                    }
                }
            });
        }
    }
}
