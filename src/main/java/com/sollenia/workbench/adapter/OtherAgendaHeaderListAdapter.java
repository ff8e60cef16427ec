/*
 * Binds pending work items into rows with an icon, a name, a second line and an action label. All
 * of these are chosen from the model's type and, for "perf" items, from its task status. A tap on
 * a row is passed to an optional listener together with the model and the row's layout position.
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

public class OtherAgendaHeaderListAdapter extends BaseQuickAdapter<DealtWithModel, AutoBaseViewHolder> {

    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_HEAD = 0;

    private OnClickListener onClickListener;

    public OtherAgendaHeaderListAdapter() {
        super(R.layout.item_head_agenda);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final DealtWithModel model) {
        TextView tv_state = helper.getView(R.id.tv_state);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        // The model's type must be non-null, because equals is called on it; the same holds for
        // the task status in the "perf" branch.
        if (model.getType().equals("approve")) {
            //使用场景  类型
            iv_icon.setImageResource(R.drawable.icon_message_approve);
            // The name joins the starter's name, the scene description from NetApi.ClockStatus and
            // "申请". The start time is formatted from milliseconds.
            helper.setText(R.id.tv_name, model.getStartName() + " · " + (NetApi.ClockStatus.getDesc(model.getScene()) + "申请"));
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getStartTime(), "yyyy-MM-dd HH:mm"));
            tv_state.setText("审核");
        } else if (model.getType().equals("exam")) {
            //考试
            iv_icon.setImageResource(R.drawable.icon_message_exam);
            helper.setText(R.id.tv_name, "考试任务");
            // Exam rows show the start and end, each as yyyy-MM-dd HH:mm, joined by "至".
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getStartTime(), "yyyy-MM-dd HH:mm") +
                    "至" + JodaTimeUtils.formatMillsecondsTime(model.getEndTime(), "yyyy-MM-dd HH:mm"));
            tv_state.setText("开始考试");
        } else if (model.getType().equals("study")) {
            //学习
            iv_icon.setImageResource(R.drawable.icon_message_study);
            helper.setText(R.id.tv_name, "学习任务");
            helper.setText(R.id.tv_time, model.getTitle());
            tv_state.setText("开始学习");
        } else if (model.getType().equals("perf")) {
            //绩效
            iv_icon.setImageResource(R.drawable.icon_message_target);
            helper.setText(R.id.tv_time, model.getTitle());
            // "not_set" and "draft" share one action label. Their name uses the description
            // NetApi.AssessmentState gives for the status.
            if (model.getTaskStatus().equals("not_set") || model.getTaskStatus().equals("draft")) {
                //设定目标
                tv_state.setText("设立");
                helper.setText(R.id.tv_name, model.getEmpName() + "·" + NetApi.AssessmentState.getDesc(model.getTaskStatus()));
            } else if (model.getTaskStatus().equals("examine")) {
                //设定审核
                tv_state.setText("审核");
                helper.setText(R.id.tv_name, model.getEmpName() + "·目标审核");
            } else if (model.getTaskStatus().equals("in_progress")) {
                // For "in_progress", a pending change makes the row a review of the change;
                // otherwise it is progress coaching.
                if (model.isChange()) {
                    tv_state.setText("审核");
                    helper.setText(R.id.tv_name, model.getEmpName() + "·目标变更");
                } else {
                    tv_state.setText("进度辅导");
                    helper.setText(R.id.tv_name, model.getEmpName() + "·目标回顾");
                }
            } else if (model.getTaskStatus().equals("self_evaluation")) {
                //绩效评价开启  自评
                tv_state.setText("自评");
                helper.setText(R.id.tv_name, model.getEmpName() + "·目标自我评价");
            } else if (model.getTaskStatus().equals("evaluate_pending")) {
                //评价
                tv_state.setText("评价");
                helper.setText(R.id.tv_name, model.getEmpName() + "·目标评价");
            } else if (model.getTaskStatus().equals("evaluated")) {
                //任务绩效复盘
                tv_state.setText("填写");
                helper.setText(R.id.tv_name, model.getEmpName() + "·复盘面谈");
            } else {
                tv_state.setText("");
                // An unknown perf status clears the action label and shows just the employee name.
                helper.setText(R.id.tv_name, model.getEmpName());
            }
        } else if (model.getType().equals("deptPerf")) {
            //部门绩效
            iv_icon.setImageResource(R.drawable.icon_message_target);
            helper.setText(R.id.tv_name, model.getOrgName());
            helper.setText(R.id.tv_time, model.getTaskName());
            tv_state.setText("目标审核");
        } else if (model.getType().equals("newEmp")) {
            //新员工
            iv_icon.setImageResource(R.drawable.icon_new_colleagues);
            helper.setText(R.id.tv_name, "自我介绍");
            tv_state.setText("自我介绍");
            helper.setText(R.id.tv_time, "介绍一下自己，让大家快速认识你～");
        } else {
            // Unknown types clear the icon and the second line, so a recycled row keeps nothing
            // from its last bind.
            iv_icon.setImageDrawable(null);
            tv_state.setText("");
            helper.setText(R.id.tv_name, model.getTitle());
            helper.setText(R.id.tv_time, "");
        }
        // The listener is read at bind time, so it must be set before rows are bound or those rows
        // get no click handler. The position is read when the tap happens, not at bind.
        if (onClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClick(model, helper.getLayoutPosition());
                }
            });
        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback for row taps. It receives the bound model and its current layout position.
     */
    public interface OnClickListener {
        void onItemClick(@NonNull DealtWithModel model, int position);
    }
}
