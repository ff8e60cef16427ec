/*
 * Shows the targets of one evaluation task progress, chosen by an id passed in the fragment
 * arguments. initData asks the presenter for the task details, and showTaskTargets takes the
 * returned model: it stores it in data, sets up the change-request button, rebuilds the target id
 * list and puts a child list fragment in place. onClick and showHintWin read data, so they depend
 * on showTaskTargets having run first. addMyTargets sends the collected target ids and keeps the
 * views that updateUi later uses, so it must run before updateUi. Two event-bus subscribers reload
 * the details for the same id when an update or assignment event arrives.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.TargetAuditPassNewListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.event.TaskEvent;
import oa.library.net.TargetDetailEvent;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TargetAuditPassNewListFragment extends BaseFragment<TargetAuditPassNewListPresent> implements ScrollableHelper.ScrollableContainer, View.OnClickListener {

    /**
     * Argument key used by both newInstance and initData, so the two must stay in step.
     */
    private static final String SELECT_ID = "id";

    FragmentActivity activity;
    private RelativeLayout layout_list_content;
    private ScrollView scroll_view;
    private LinearLayout layout_empty;

    PerfEvaluateListModel data;
    private LinearLayout layout_apply_change;
    private TextView tv_apply_change;
    ImageView iv_add;

    /**
     * Kept as a field so the event handlers can reload without reading the arguments again.
     */
    private String selectId;

    /**
     * Ids of the current task's targets, rebuilt by showTaskTargets and sent as one comma-joined
     * string by addMyTargets.
     */
    private List<String> targetId = new ArrayList<>();

    /**
     * Puts the id in the arguments Bundle rather than a field, so Android can restore it when it
     * recreates the fragment.
     */
    public static TargetAuditPassNewListFragment newInstance(String id) {

        Bundle args = new Bundle();
        args.putString(SELECT_ID, id);
        TargetAuditPassNewListFragment fragment = new TargetAuditPassNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_audit_pass_new_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        selectId = getArguments().getString(SELECT_ID);
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);

        layout_list_content = $(R.id.layout_list_content);
        scroll_view = $(R.id.scroll_view);
        layout_empty = $(R.id.layout_empty);
        layout_apply_change = $(R.id.layout_apply_change);
        tv_apply_change = $(R.id.tv_apply_change);
        // Only the change-request row gets this listener, which is why onClick checks for that one
        // id.
        layout_apply_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_apply_change) {
            // A change already raised on an in-progress task opens the change detail screen in
            // "self" mode with an empty user name. Every other status shows a dialog that points
            // the user elsewhere.
            if (data.getPerfEvaluateTaskProgressModel().isChange() && data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("in_progress")) {
                TargetChangeDetailActivity.launch(getActivity(), data.getPerfEvaluateTaskProgressModel().getId(), "", "self");
            } else {
                final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
                tv_title.setText("请前去网页端进行变更！");
                tv_hint.setText("变更目标的流程相对复杂和精准，请前去网页端进行");
                TextView tv_address = (TextView) dialog.findViewById(R.id.tv_address);
                tv_address.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Saves the caller's add icon and activity for updateUi, then sends the target ids joined by
     * commas; for example, the ids a and b are sent as "a,b".
     */
    public void addMyTargets(ImageView iv_add, FragmentActivity activity) {
        this.iv_add = iv_add;
        this.activity = activity;
        getP().addMyTargets(getArguments().getString(SELECT_ID), StringUtils.joinStr(targetId, ","));
    }

    /**
     * Relies on iv_add and activity having been set by addMyTargets; called before that, both
     * fields are still unset.
     */
    public void updateUi() {
        iv_add.setVisibility(View.GONE);
        Toast.makeText(activity, "收藏成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * When true, a dialog appears first; if its checkbox is ticked, addReadInfo is called before
     * the update screen opens. Either way the update screen opens only once data has been loaded.
     */
    public void showHintWin(Boolean isHintWings) {
        if (isHintWings) {
            final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_update_hint);
            final CheckBox check_hint = (CheckBox) dialog.findViewById(R.id.check_hint);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check_hint.isChecked()) {
                        getP().addReadInfo();
                    }
                    if (data != null) {
                        InformationValueUpdateActivity.launch(getActivity(), data);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (data != null) {
                InformationValueUpdateActivity.launch(getActivity(), data);
            }
        }
    }

    public void showTaskTargets(PerfEvaluateListModel data) {

        this.data = data;
        // The change button is hidden for the four evaluation-stage statuses and shown for all
        // others.
        if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("self_evaluation") || data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluate_pending") || data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluated") || data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluate_finish")) {
            layout_apply_change.setVisibility(View.GONE);
        } else {
            layout_apply_change.setVisibility(View.VISIBLE);
        }

        // Same test as in onClick, so the label "under review" matches the branch that opens the
        // detail screen.
        if (data.getPerfEvaluateTaskProgressModel().isChange() && data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("in_progress")) {
            tv_apply_change.setText("申请变更审核中…");
        } else {
            tv_apply_change.setText("申请变更目标");
        }

        // Cleared first so that repeated reloads from events don't pile up duplicate ids.
        targetId.clear();

        if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {
            for (int i = 0; i < data.getPerfEvaluateTaskTargetsModel().size(); i++) {
                targetId.add(data.getPerfEvaluateTaskTargetsModel().get(i).getId());
            }
        }

        // An empty or missing target list shows the empty layout instead of the list area.
        if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {
            layout_empty.setVisibility(View.GONE);
            layout_list_content.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            layout_list_content.setVisibility(View.GONE);
        }
        // A new child fragment replaces the old one on every load; commitAllowingStateLoss lets a
        // load that finishes after the state is saved commit without throwing.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        TargetAuditApprovalSwitchFragment fragment = TargetAuditApprovalSwitchFragment.newInstance(data, "self");
        transaction.replace(R.id.my_target_list, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // The event tag is an int compared with the enum ordinal, so only UPDATE_INFO events
        // trigger a reload.
        if (event.getTag() == TargetDetailEvent.Event.UPDATE_INFO.ordinal()) {
            getP().getExamineTaskDetails(selectId);
        }
    }

    /**
     * Same method name as the handler above, but EventBus dispatches by parameter type, so this
     * one receives only TaskEvent and reloads on ASSIGNMENT_TASK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TaskEvent event) {
        if (event.getTag() == TaskEvent.Event.ASSIGNMENT_TASK.ordinal()) {
            getP().getExamineTaskDetails(selectId);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public TargetAuditPassNewListPresent newP() {
        return new TargetAuditPassNewListPresent();
    }

    /**
     * Hands the scroll view to ScrollableHelper, which drives the scrolling for this container.
     */
    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
