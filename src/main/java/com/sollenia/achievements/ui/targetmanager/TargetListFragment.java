/*
 * Shows the targets of one evaluation task in a list, with an empty layout in its place when none
 * apply, and starts the flows that create, edit, submit and review them. initData reads the
 * arguments, asks the presenter for the task details, and wires up the create button and row
 * clicks. showTaskTargets stores a loaded PerfEvaluateListModel, chooses which layout is visible
 * and fills the adapter. Create and edit screens are opened for a result, and a successful one
 * reloads the details and posts a TargetDetailEvent. The submit methods read the stored model, so
 * they depend on a load having been stored first.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetLeaderListAdapter;
import com.sollenia.achievements.dialog.SetTargetSelectDialog;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.TargetListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.event.BusProvider;
import oa.library.net.TargetDetailEvent;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * function:任务目标录入
 */
public class TargetListFragment extends BaseFragment<TargetListPresent> implements ScrollableHelper.ScrollableContainer, SetTargetSelectDialog.OnItemClickListener {

    private RelativeLayout mLayoutEmpty;
    private TextView tv_no_set_hint;
    private LinearLayout layout_content;
    private RecyclerView mTargetRecycleView;
    private ScrollView scroll_view;
    private TextView tv_creat_target;
    private TargetLeaderListAdapter mTargetListAdapter;

    /**
     * Argument keys, also reused as Intent extra names for the activities started here.
     * onItemClick writes the user id under the literal userId, which equals EVALUATE_USER_ID.
     */
    private static final String EVALUATE_USER_ID = "userId";
    private static final String SELECT_SEATUS = "taskStatus";
    private static final String SELECT_ID = "id";
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";
    private static final String TARGET_NAME = "targetName";
    private static final String FIRST_READ = "firstRead";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_PERMCHECK = "permCheck";

    /**
     * Request codes. onActivityResult handles both the same way and reloads on RESULT_OK.
     */
    public static final int EDIT_TARGET = 100;

    public static final int CREAT_TARGET = 101;

    private boolean firstRead;

    /**
     * Holds the belongType argument. The value self shows the create controls, and lower turns off
     * row editing.
     */
    private String state;
    private String taskStatus;

    private ArrayList<Integer> listWeight = new ArrayList<>();
    private ArrayList<String> targetValue = new ArrayList<>();

    private int keyResultProportion;

    /**
     * Targets of the latest load. The field starts as an empty list rather than null.
     */
    List<PerfEvaluateTaskTargetsModel> models = new ArrayList<>();
    /**
     * Placeholder until showTaskTargets stores a loaded model. The row click handler and the
     * submit methods read its progress and task sub-models.
     */
    PerfEvaluateListModel perfEvaluateListModel = new PerfEvaluateListModel();


    public static TargetListFragment newInstance(String userId, String taskStatus, String id, String evaluateTaskId, String targetName, String belongType, String permCheck) {
        TargetListFragment fragment = new TargetListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EVALUATE_USER_ID, userId);
        bundle.putString(SELECT_SEATUS, taskStatus);
        bundle.putString(SELECT_ID, id);
        bundle.putString(EVALUATE_TASK_ID, evaluateTaskId);
        bundle.putString(TARGET_NAME, targetName);
        bundle.putString(SELECT_BELONGTYPE, belongType);
        bundle.putString(SELECT_PERMCHECK, permCheck);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public TargetListPresent newP() {
        // The presenter is built from the permCheck argument, so the arguments must be set, as
        // newInstance does, before the base class asks for it.
        return new TargetListPresent(getArguments().getString(SELECT_PERMCHECK));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mLayoutEmpty = (RelativeLayout) $(R.id.layout_empty);
        layout_content = (LinearLayout) $(R.id.layout_content);
        mTargetRecycleView = (RecyclerView) $(R.id.target_recycleView);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        tv_creat_target = (TextView) $(R.id.tv_creat_target);
        tv_no_set_hint = (TextView) $(R.id.tv_no_set_hint);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        state = getArguments().getString(SELECT_BELONGTYPE);
        taskStatus = getArguments().getString(SELECT_SEATUS);
        // Asks for the details as soon as data setup begins. The create button and the list below
        // are wired in the same call, without waiting for the load.
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID), taskStatus, state);

        // Only the owner's view, belongType self, shows the create button and the not-set hint.
        // Any other value, or a missing one, hides both.
        if (!TextUtils.isEmpty(state) && state.equals("self")) {
            tv_creat_target.setVisibility(View.VISIBLE);
            tv_no_set_hint.setVisibility(View.VISIBLE);
        } else {
            tv_creat_target.setVisibility(View.GONE);
            tv_no_set_hint.setVisibility(View.GONE);
        }
        tv_creat_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking create first shows a hint dialog. Only its OK button opens
                // SetTargetSelectDialog, and the choice comes back to onItemClick because this
                // fragment is registered as its listener.
                final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                TextView tv_address = (TextView) dialog.findViewById(R.id.tv_address);
                tv_address.setVisibility(View.VISIBLE);
                TextView hint = (TextView) dialog.findViewById(R.id.tv_hint);
                hint.setText(getResources().getString(R.string.set_goal_hint));
                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SetTargetSelectDialog setTargetSelectDialog = new SetTargetSelectDialog();
                        setTargetSelectDialog.setCancelable(true);
                        setTargetSelectDialog.setOnItemClickListener(TargetListFragment.this);
                        FragmentManager fManager = getChildFragmentManager();
                        // The dialog instance was just created, so isAdded is false here and the
                        // dialog is attached by a transaction. commitAllowingStateLoss lets that
                        // commit go through even after the host's state has been saved.
                        if (!setTargetSelectDialog.isAdded()) {
                            FragmentTransaction ft = fManager.beginTransaction();
                            ft.add(setTargetSelectDialog, setTargetSelectDialog.getClass().getName());
                            ft.commitAllowingStateLoss();
                        } else {
                            setTargetSelectDialog.show(fManager, setTargetSelectDialog.getClass().getName());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        mTargetRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mTargetListAdapter = new TargetLeaderListAdapter(taskStatus);
        mTargetListAdapter.bindToRecyclerView(mTargetRecycleView);
        mTargetRecycleView.setAdapter(mTargetListAdapter);

        mTargetRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PerfEvaluateTaskTargetsModel model = mTargetListAdapter.getItem(position);
                // A row opens the editor only when the view is not lower and the loaded task
                // status is draft; any other click does nothing. The status comes from the stored
                // model, so this needs a completed load.
                if (!"lower".equals(state) && perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")) {
                    Intent intent = new Intent(getActivity(), EditorialObjectiveActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra(EVALUATE_TASK_ID, getArguments().getString(EVALUATE_TASK_ID));
                    intent.putExtra(EVALUATE_USER_ID, perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getUserId());
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    // Started for a result so that a saved edit triggers a reload in
                    // onActivityResult.
                    startActivityForResult(intent, EDIT_TARGET);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 opens CreateGoalsActivity and 1 opens ImportLibraryActivity; any other value
        // does nothing. Both branches pass the same four extras and use CREAT_TARGET, so finishing
        // either one reloads the list.
        if (position == 0) {
            Intent intent = new Intent(getActivity(), CreateGoalsActivity.class);
            intent.putExtra("userId", getArguments().getString(EVALUATE_USER_ID));
            intent.putExtra(SELECT_ID, getArguments().getString(SELECT_ID));
            intent.putExtra(EVALUATE_TASK_ID, getArguments().getString(EVALUATE_TASK_ID));
            intent.putExtra(TARGET_NAME, getArguments().getString(TARGET_NAME));
            startActivityForResult(intent, CREAT_TARGET);
        } else if (position == 1) {
            Intent intent = new Intent(getActivity(), ImportLibraryActivity.class);
            intent.putExtra("userId", getArguments().getString(EVALUATE_USER_ID));
            intent.putExtra(SELECT_ID, getArguments().getString(SELECT_ID));
            intent.putExtra(EVALUATE_TASK_ID, getArguments().getString(EVALUATE_TASK_ID));
            intent.putExtra(TARGET_NAME, getArguments().getString(TARGET_NAME));
            startActivityForResult(intent, CREAT_TARGET);
        }

    }

    public void showTaskTargets(PerfEvaluateListModel perfEvaluateListModel) {
        this.perfEvaluateListModel = perfEvaluateListModel;
        models = perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() != null ? perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() : new ArrayList<PerfEvaluateTaskTargetsModel>();
        // In "draft" and "not_set" the empty layout is shown even when targets exist. models
        // always holds the targets of the latest load, or an empty list when there are none.
        if (perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft") || perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        } else {
            // Outside draft and not_set, the content list is shown only when at least one target
            // exists.
            if (null == perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() || perfEvaluateListModel.getPerfEvaluateTaskTargetsModel().size() == 0) {
                mLayoutEmpty.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
            } else {
                models = perfEvaluateListModel.getPerfEvaluateTaskTargetsModel();
                mLayoutEmpty.setVisibility(View.GONE);
                layout_content.setVisibility(View.VISIBLE);

            }
        }
        // The adapter gets the loaded list in every branch, so its rows hold the targets even
        // while the content layout is hidden.
        mTargetListAdapter.setNewData(perfEvaluateListModel.getPerfEvaluateTaskTargetsModel());
    }


    public void submitAudit() {
        if (mTargetListAdapter != null) {
            targetValue = mTargetListAdapter.getInfoTargetDatas();
        }
        // Submits models, which is the target list of the latest load, under the task's name.
        getP().addEvaluateTaskTargets(getArguments().getString(SELECT_ID), perfEvaluateListModel.getPerfEvaluateTaskModel().getName(), models);

    }

    public void submitExamineAudit() {
        // Marks the stored progress record as examine_pass, passing an empty third argument. The
        // id comes from the last loaded model.
        getP().updateEvaluateTaskProgress(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId(), "examine_pass", "");
    }

    public void submitNoExamineAudit() {
        // A rejection is not sent from here. Instead it opens SuggestionsRevisionActivity with the
        // progress id and the examine_un_pass status.
        SuggestionsRevisionActivity.launch(getActivity(), perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId(), "examine_un_pass");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored. On success, for both create and
        // edit, the details are reloaded with the same arguments as initData and a CREAT event is
        // posted on the event bus.
        if (resultCode == Activity.RESULT_OK && (requestCode == CREAT_TARGET || requestCode == EDIT_TARGET)) {
            getP().getExamineTaskDetails(getArguments().getString(SELECT_ID), taskStatus, state);
            BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.CREAT));
        }
    }

    @Override
    public View getScrollableView() {
        // Returned to ScrollableHelper as this fragment's scrolling view.
        return scroll_view;
    }
}
