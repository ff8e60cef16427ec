/*
 * Renders pending to-do entries (approvals, exams, study tasks, personal and department targets,
 * and new-colleague introductions) into one row layout. The item's type string picks the icon, the
 * name line, the time line and the action label, and for "perf" items the task status refines them
 * further. An unrecognised type falls back to the item's title with no icon or time. A listener
 * set through setOnClickListener receives the tapped item and its current layout position, but
 * convert only attaches a click handler while a listener is already set.
 */
package com.sollenia.workbench.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.net.NetApi;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class AgendaHeaderListAdapter extends BaseQuickAdapter<DealtWithModel, AutoBaseViewHolder> {


    public static final int NONE_STICKY_VIEW = 3;
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_HEAD = 0;

    public AgendaHeaderListAdapter() {
        super(R.layout.item_head_agenda);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final DealtWithModel item) {
        TextView tvState = (TextView) helper.getView(R.id.tv_state);
        final ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
        // The type is compared by calling equals on it, so every item needs a non-null type; the
        // same holds for the task status of "perf" items.
        if (item.getType().equals("approve")) {
            iv_icon.setImageResource(R.drawable.icon_message_approve);
            // The name line joins the starter's name, a dot, the scene description looked up in
            // NetApi.ClockStatus, and "申请".
            helper.setText(R.id.tv_name, item.getStartName() + " · " + NetApi.ClockStatus.getDesc(item.getScene()) + "申请");
            // Start time is in milliseconds and is shown to the minute.
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getStartTime(), "yyyy-MM-dd HH:mm"));
            tvState.setText("审核");
        } else if (item.getType().equals("exam")) {
            iv_icon.setImageResource(R.drawable.icon_message_exam);
            helper.setText(R.id.tv_name, "考试任务");
            // Exams show both ends of the window joined by "至", each formatted as yyyy-MM-dd
            // HH:mm.
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getStartTime(), "yyyy-MM-dd HH:mm") + "至" + JodaTimeUtils.formatMillsecondsTime(item.getEndTime(), "yyyy-MM-dd HH:mm"));
            tvState.setText("开始考试");
        } else if (item.getType().equals("study")) {
            iv_icon.setImageResource(R.drawable.icon_message_study);
            helper.setText(R.id.tv_name, "学习任务");
            helper.setText(R.id.tv_time, item.getTitle());
            tvState.setText("开始学习");
        } else if (item.getType().equals("perf")) {
            iv_icon.setImageResource(R.drawable.icon_message_target);
            helper.setText(R.id.tv_time, item.getTitle());
            // For personal targets the action label and name line follow the task status; not_set
            // and draft share the "设立" action and show NetApi.AssessmentState's description of the
            // status.
            if (item.getTaskStatus().equals("not_set") || item.getTaskStatus().equals("draft")) {
                tvState.setText("设立");
                helper.setText(R.id.tv_name, item.getEmpName() + "·" + NetApi.AssessmentState.getDesc(item.getTaskStatus()));
            } else if (item.getTaskStatus().equals("examine")) {
                tvState.setText("审核");
                helper.setText(R.id.tv_name, item.getEmpName() + "·目标审核");
            } else if (item.getTaskStatus().equals("in_progress")) {
                // An in-progress target with a pending change needs review; otherwise the action
                // is progress coaching.
                if (item.isChange()) {
                    tvState.setText("审核");
                    helper.setText(R.id.tv_name, item.getEmpName() + "·目标变更");
                } else {
                    tvState.setText("进度辅导");
                    helper.setText(R.id.tv_name, item.getEmpName() + "·目标回顾");
                }

            } else if (item.getTaskStatus().equals("self_evaluation")) {
                tvState.setText("自评");
                helper.setText(R.id.tv_name, item.getEmpName() + "·目标自我评价");
            } else if (item.getTaskStatus().equals("evaluate_pending")) {
                tvState.setText("评价");
                helper.setText(R.id.tv_name, item.getEmpName() + "·目标评价");
            } else if (item.getTaskStatus().equals("evaluated")) {
                tvState.setText("填写");
                helper.setText(R.id.tv_name, item.getEmpName() + "·复盘面谈");
            } else {
                // Any other status leaves the action label empty and shows only the employee name.
                tvState.setText("");
                helper.setText(R.id.tv_name, item.getEmpName());
            }


        } else if (item.getType().equals("deptPerf")) {
            iv_icon.setImageResource(R.drawable.icon_message_target);
            helper.setText(R.id.tv_name, item.getOrgName());
            helper.setText(R.id.tv_time, item.getTaskName());
            tvState.setText("目标审核");
        } else if (item.getType().equals("newEmp")) {
            iv_icon.setImageResource(R.drawable.icon_new_colleagues);
            helper.setText(R.id.tv_name, "自我介绍");
            tvState.setText("自我介绍");
            helper.setText(R.id.tv_time, "介绍一下自己，让大家快速认识你～");
        } else {
            // Rows are recycled, so the icon is cleared here; otherwise the row would keep the
            // previous item's icon.
            iv_icon.setImageDrawable(null);
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_time, "");
            tvState.setText("");
        }

        //点击
        if (onClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped, not when it is bound, so it
                    // reflects the row's place at click time.
                    onClickListener.onItemClick(item, helper.getLayoutPosition());
                }
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(@NonNull DealtWithModel dealtWithModel, int position);
    }
}
