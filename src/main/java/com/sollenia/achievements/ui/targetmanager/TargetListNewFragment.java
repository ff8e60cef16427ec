/*
 * Shows the targets of one evaluation task and lets the user add, import, edit and delete them.
 * The data comes through the presenter: initData starts the load, and showTaskTargets receives the
 * result and switches between the list and the empty layout. Adding and editing open other screens
 * for a result, and onActivityResult reloads when one comes back. Editing, and the add header,
 * only apply while the loaded task's status is "draft" or "not_set". Build the fragment with
 * newInstance, because initData, the click handlers and submitAudit all read its arguments, and
 * submitAudit sends whatever models and task the last load stored.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetListAdapter;
import com.sollenia.achievements.dialog.SetTargetSelectDialog;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.TargetNewListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.event.BusProvider;
import oa.library.net.TargetDetailEvent;
import oa.library.utils.ViewUtils;

public class TargetListNewFragment extends BaseFragment<TargetNewListPresent> implements ScrollableHelper.ScrollableContainer, SetTargetSelectDialog.OnItemClickListener, TargetListAdapter.OnItemClickListener {
    /**
     * Request codes for the create and import screens (101) and the edit screen (100).
     */
    public static final int CREAT_TARGET = 101;
    public static final int EDIT_TARGET = 100;
    /**
     * Argument keys written by newInstance. Several reads use the literals "id", "evaluateTaskId"
     * and "targetName" instead of these constants, so changing a key's value means changing those
     * literals too.
     */
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";
    private static final String EVALUATE_USER_ID = "userId";
    private static final String FIRST_READ = "firstRead";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_ID = "id";
    private static final String SELECT_SEATUS = "taskStatus";
    private static final String TARGET_NAME = "targetName";
    LinearLayout layout_content;
    TextView tv_creat_target;
    private boolean firstRead;
    private RelativeLayout mLayoutEmpty;
    private TargetListAdapter mTargetListAdapter;
    private RecyclerView mTargetRecycleView;
    ScrollView scroll_view;
    /**
     * Holds the belongType argument, passed as the third argument of every getExamineTaskDetails
     * call.
     */
    private String state;
    private String taskStatus;
    /**
     * Target list that submitAudit sends. showTaskTargets replaces it on each load.
     */
    List<PerfEvaluateTaskTargetsModel> models = new ArrayList<>();
    /**
     * Starts as an empty model until the first load. onItemClick and submitAudit read its nested
     * progress and task models, so they rely on a completed load.
     */
    PerfEvaluateListModel perfEvaluateListModel = new PerfEvaluateListModel();
    ArrayList<String> targetValue = new ArrayList<>();
    /**
     * Nothing here sets it, so it stays false and is passed unchanged to addEvaluateTaskTargets.
     */
    boolean isShare = false;

    /**
     * Stores the six strings under the key constants. Any of them may be null, and they are read
     * back later with the same keys.
     */
    public static TargetListNewFragment newInstance(String userId, String taskStatus, String id, String evaluateTaskId, String targetName, String  belongType) {
        TargetListNewFragment fragment = new TargetListNewFragment();
        Bundle args = new Bundle();
        args.putString(EVALUATE_USER_ID, userId);
        args.putString(SELECT_SEATUS, taskStatus);
        args.putString(SELECT_ID, id);
        args.putString(EVALUATE_TASK_ID, evaluateTaskId);
        args.putString(TARGET_NAME, targetName);
        args.putString(SELECT_BELONGTYPE, belongType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_new_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        this.mLayoutEmpty = (RelativeLayout) $(R.id.layout_empty);
        this.layout_content = (LinearLayout) $(R.id.layout_content);
        this.mTargetRecycleView = (RecyclerView) $(R.id.target_recycleView);
        this.scroll_view = (ScrollView) $(R.id.scroll_view);
        this.tv_creat_target = (TextView) $(R.id.tv_creat_target);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses views bound in bindUI, and needs the arguments from newInstance to be present.
        this.state = getArguments().getString(SELECT_BELONGTYPE);
        this.taskStatus = getArguments().getString(SELECT_SEATUS);
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID), this.taskStatus, this.state);
        this.tv_creat_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create button first shows a hint dialog. Only that dialog's OK button opens
                // the SetTargetSelectDialog, whose choice arrives in onItemClick(int).
                final Dialog dialog = new Dialog(TargetListNewFragment.this.getActivity(), R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                ((TextView) dialog.findViewById(R.id.tv_address)).setVisibility(View.VISIBLE);
                ((TextView) dialog.findViewById(R.id.tv_hint)).setText(TargetListNewFragment.this.getResources().getString(R.string.set_goal_hint));
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetTargetSelectDialog createSetTargetDialog = new SetTargetSelectDialog();
                        createSetTargetDialog.setCancelable(true);
                        createSetTargetDialog.setOnItemClickListener(TargetListNewFragment.this);
                        FragmentManager fr = TargetListNewFragment.this.getChildFragmentManager();
                        // A freshly built dialog is not yet added, so it takes the transaction
                        // branch. commitAllowingStateLoss lets the commit go ahead even after the
                        // fragment's state has been saved, instead of throwing.
                        if (createSetTargetDialog.isAdded()) {
                            createSetTargetDialog.show(fr, createSetTargetDialog.getClass().getName());
                        } else {
                            FragmentTransaction ft = fr.beginTransaction();
                            ft.add(createSetTargetDialog, createSetTargetDialog.getClass().getName());
                            ft.commitAllowingStateLoss();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.mTargetRecycleView.setLayoutManager(layoutManager);
        // The adapter gets the taskStatus argument when it is built, so a later change of status
        // on the server does not reach it without a new fragment.
        this.mTargetListAdapter = new TargetListAdapter(this.taskStatus);
        this.mTargetListAdapter.setOnItemClickListener(this);
        this.mTargetListAdapter.bindToRecyclerView(this.mTargetRecycleView);
        this.mTargetRecycleView.setAdapter(this.mTargetListAdapter);
    }

    @Override
    public View getScrollableView() {
        // ScrollableHelper uses this view to follow the page's scrolling.
        return this.scroll_view;
    }

    @Override
    public TargetNewListPresent newP() {
        return new TargetNewListPresent();
    }

    /**
     * Presenter callback with the loaded task. A null or empty target list shows the empty layout,
     * and models is replaced on every load, with an empty list when no targets exist.
     */
    public void showTaskTargets(PerfEvaluateListModel perfEvaluateListModel) {
        this.perfEvaluateListModel = perfEvaluateListModel;
        if (perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() == null || perfEvaluateListModel.getPerfEvaluateTaskTargetsModel().size() == 0) {
            this.models = new ArrayList<>();
            this.mLayoutEmpty.setVisibility(View.VISIBLE);
            this.mTargetRecycleView.setVisibility(View.GONE);
        } else {
            this.models = perfEvaluateListModel.getPerfEvaluateTaskTargetsModel();
            this.mLayoutEmpty.setVisibility(View.GONE);
            this.mTargetRecycleView.setVisibility(View.VISIBLE);
        }
        // Passes the raw list from the model, which may be null. This can happen even when models
        // was replaced with an empty list above.
        this.mTargetListAdapter.setNewData(perfEvaluateListModel.getPerfEvaluateTaskTargetsModel());
        // Reads the status from the loaded progress model, not the taskStatus argument. For
        // example, "draft" with 3 targets adds the header and 14.5dp top padding, while "draft"
        // with 4 targets removes the header and resets the padding to 0. Any other status leaves
        // the header and padding as they were.
        if (this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft") || this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")) {
            // Editable tasks with fewer than four targets get a header for adding a new one
            if (perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() == null || perfEvaluateListModel.getPerfEvaluateTaskTargetsModel().size() < 4) {
                this.layout_content.setPadding(0, ViewUtils.dip2pxInt(this.context, 14.5f), 0, 0);
                View headView = LayoutInflater.from(this.context).inflate(R.layout.item_target_top_view, null);
                // Clearing the headers first keeps repeated loads from stacking several headers.
                this.mTargetListAdapter.removeAllHeaderView();
                this.mTargetListAdapter.addHeaderView(headView);
                headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TargetListNewFragment.this.getActivity(), CreateGoalsActivity.class);
                        // Sends the same four extras as the create branch of onItemClick(int).
                        intent.putExtra("userId", TargetListNewFragment.this.getArguments().getString(TargetListNewFragment.EVALUATE_USER_ID));
                        intent.putExtra("id", TargetListNewFragment.this.getArguments().getString("id"));
                        intent.putExtra("evaluateTaskId", TargetListNewFragment.this.getArguments().getString("evaluateTaskId"));
                        intent.putExtra("targetName", TargetListNewFragment.this.getArguments().getString("targetName"));
                        // onActivityResult answers CREAT_TARGET with a reload.
                        TargetListNewFragment.this.startActivityForResult(intent, CREAT_TARGET);
                    }
                });
            } else {
                this.mTargetListAdapter.removeAllHeaderView();
                this.layout_content.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent;
        // Position 0 opens the create screen and position 1 the import screen. Both use
        // CREAT_TARGET, so both trigger a reload on RESULT_OK. Any other position does nothing.
        if (position == 0) {
            intent = new Intent(getActivity(), CreateGoalsActivity.class);
            intent.putExtra("userId", getArguments().getString(EVALUATE_USER_ID));
            intent.putExtra("id", getArguments().getString("id"));
            intent.putExtra("evaluateTaskId", getArguments().getString("evaluateTaskId"));
            intent.putExtra("targetName", getArguments().getString("targetName"));
            startActivityForResult(intent, CREAT_TARGET);
        } else if (position == 1) {
            intent = new Intent(getActivity(), ImportLibraryActivity.class);
            intent.putExtra("userId", getArguments().getString(EVALUATE_USER_ID));
            intent.putExtra("id", getArguments().getString("id"));
            intent.putExtra("evaluateTaskId", getArguments().getString("evaluateTaskId"));
            intent.putExtra("targetName", getArguments().getString("targetName"));
            startActivityForResult(intent, CREAT_TARGET);
        }
    }

    /**
     * Copies the adapter's getInfoTargetDatas into targetValue. It then sends the id argument, the
     * loaded task's name and the current models.
     */
    public void submitAudit() {
        if (this.mTargetListAdapter != null) {
            this.targetValue = this.mTargetListAdapter.getInfoTargetDatas();
        }
        getP().addEvaluateTaskTargets(getArguments().getString("id"), this.perfEvaluateListModel.getPerfEvaluateTaskModel().getName(), this.models, this.isShare);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_TARGET:
                case CREAT_TARGET:
                    getP().getExamineTaskDetails(getArguments().getString("id"), this.taskStatus, this.state);
                    BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.CREAT));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onItemClick(@NonNull PerfEvaluateTaskTargetsModel model) {
        // Taps on a target only open the editor while the loaded status is "draft" or "not_set".
        // Otherwise they are ignored. The editor gets its userId from the loaded progress model
        // rather than from the arguments.
        if (this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft") || this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")) {
            Intent intent = new Intent(getActivity(), EditorialObjectiveActivity.class);
            Bundle mBundle = new Bundle();
            intent.putExtra("evaluateTaskId", getArguments().getString("evaluateTaskId"));
            intent.putExtra("userId", this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getUserId());
            mBundle.putSerializable("model", model);
            intent.putExtras(mBundle);
            startActivityForResult(intent, EDIT_TARGET);
        }
    }

    @Override
    public void onItemDelectClick(@NonNull final PerfEvaluateTaskTargetsModel model) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        // The confirmation dialog reuses the dialog_save layout and replaces its message and
        // button texts.
        dialog.setContentView(R.layout.dialog_save);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText("确定删除该目标？");
        ((TextView) dialog.findViewById(R.id.btn_ok)).setText("确定");
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the request. The list itself changes only when the presenter
                // reports back, since nothing here removes the item locally.
                dialog.dismiss();
                // Passes the target's id, name, actions and progress id, with a final true flag,
                // to modifyEvaluateTaskTargets.
                TargetListNewFragment.this.getP().modifyEvaluateTaskTargets(TargetListNewFragment.this.getArguments().getString(TargetListNewFragment.EVALUATE_USER_ID), model.getId(), TargetListNewFragment.this.getArguments().getString("evaluateTaskId"), model.getTargetName(), model.getActionsList(), model.getTaskProgressId(), true);
            }
        });
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("取消");
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Public entry that does the same reload and event post as a successful onActivityResult,
     * without checking a request code.
     */
    public void setResult() {
        getP().getExamineTaskDetails(getArguments().getString("id"), this.taskStatus, this.state);
        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.CREAT));
    }
}
