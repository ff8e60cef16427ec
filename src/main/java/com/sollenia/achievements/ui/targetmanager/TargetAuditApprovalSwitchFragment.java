/*
 * Shows the target list of one evaluation in a RecyclerView and routes item actions to other
 * screens. initData reads the evaluation model and belong type from the arguments and hands them
 * to showTaskTargets, which builds the adapter from the targets, the belong type and the task
 * status. Item clicks open task creation, commenting or key-result details. The last two share one
 * request code, and an OK result for that code is handled against the parent fragment. No
 * presenter is used.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetAuditPassNewListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.ui.keyresults.KeyResultsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * @describe 目标审核切换界面
 */
public class TargetAuditApprovalSwitchFragment extends BaseFragment implements TargetAuditPassNewListAdapter.OnItemClickListener {

    private RecyclerView mTargetAuditPassRecycleView;
    private TargetAuditPassNewListAdapter mTargetListAdapter;
    /**
     * Shared by the comment and key-result screens, so onActivityResult cannot tell which of them
     * returned.
     */
    private static final int EDIT_DETAIL_REQUEST_CODE = 102;

    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_TARGET_MODEL = "select_target_model";

    /**
     * Read in initData before showTaskTargets runs, because both the adapter and the key-result
     * screen receive it.
     */
    String belong;

    /**
     * Ids of the current targets, rebuilt from scratch on each showTaskTargets call.
     */
    private List<String> targetId = new ArrayList<>();
    PerfEvaluateListModel data;
    private String selectId;

    public static TargetAuditApprovalSwitchFragment newInstance(PerfEvaluateListModel data, String belongType) {

        TargetAuditApprovalSwitchFragment tFragment = new TargetAuditApprovalSwitchFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(SELECT_MODEL, data);
        // Stored as a Serializable but read back with getString, which works because the value is
        // a String.
        arguments.putSerializable(SELECT_BELONGTYPE, belongType);
        tFragment.setArguments(arguments);
        return tFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_audit_approval_switch;
    }


    @Override
    public Object newP() {
        // No presenter; all data arrives through the arguments.
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTargetAuditPassRecycleView = (RecyclerView) $(R.id.target_audit_pass_recycleView);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        data = (PerfEvaluateListModel) getArguments().getSerializable(SELECT_MODEL);
        belong = getArguments().getString(SELECT_BELONGTYPE);

        showTaskTargets(data);
    }


    public void showTaskTargets(final PerfEvaluateListModel data) {

        // The model's progress part must be present, since its task status is read here.
        mTargetListAdapter = new TargetAuditPassNewListAdapter(getContext(), data.getPerfEvaluateTaskTargetsModel(), belong, data.getPerfEvaluateTaskProgressModel().getTaskStatus());
        mTargetListAdapter.setOnItemClickListener(this, true);
        targetId.clear();
        if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {
            for (int i = 0; i < data.getPerfEvaluateTaskTargetsModel().size(); i++) {
                targetId.add(data.getPerfEvaluateTaskTargetsModel().get(i).getId());
            }
        }

        mTargetAuditPassRecycleView.setAdapter(mTargetListAdapter);

    }


    @Override
    public void onItemCreatClick(@NonNull TaskTargetsModel data) {
        // Route-based navigation to task creation, passing the clicked target under the key
        // "model".
        ARouter.getInstance().build("/tasks/create").withSerializable("model", data).navigation(context);

    }

    @Override
    public void onItemCommentClick(@NonNull PerfEvaluateTaskTargetsModel data) {
        Intent intent = new Intent(getActivity(), ToCommentActivity.class);
        Bundle selectBundle = new Bundle();
        selectBundle.putSerializable(SELECT_MODEL, data);
        intent.putExtras(selectBundle);
        startActivityForResult(intent, EDIT_DETAIL_REQUEST_CODE);

    }

    @Override
    public void onItemUpdateClick(ActionsListModel model,TaskTargetsModel data) {

        Intent intent = new Intent(getActivity(), KeyResultsDetailsActivity.class);
        Bundle selectBundle = new Bundle();
        selectBundle.putSerializable(SELECT_MODEL, model);
        selectBundle.putSerializable(SELECT_TARGET_MODEL, data);
        // The key-result screen receives the action, its target and the belong type under the same
        // keys this class uses for its own arguments.
        selectBundle.putString(SELECT_BELONGTYPE, belong);
        intent.putExtras(selectBundle);
        startActivityForResult(intent, EDIT_DETAIL_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == EDIT_DETAIL_REQUEST_CODE) {

                // The cast requires the parent, when there is one, to be a
                // TargetAuditPassListFragment, the class that hosts this fragment.
                TargetAuditPassListFragment fragment = (TargetAuditPassListFragment) getParentFragment();

            }


        }

        // Called in every case, so the base class still sees results that are not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
