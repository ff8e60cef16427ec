/*
 * Renders one organisation's goal as a page inside OrgGoalFragment's pager, reusing the layout of
 * OrgGoalDetailsActivity. newInstance stores the model in the arguments, and initData reads it
 * back to fill the task name, period and targets list. A custom empty view is built for the list.
 * Its hint and optional create button depend on the model's status, and the button only opens a
 * dialog that points to the web client. Tapping the header opens OrgSummaryInfoActivity.
 */
package com.sollenia.achievements.ui.org;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.OrgLookGoalListAdapter;
import com.sollenia.achievements.present.OrgGoalPresent;

import oa.library.base.ui.BaseFragment;
import oa.library.model.OrgTargetListModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class OrgGoalInfoFragment extends  BaseFragment {
    TextView tv_name;
    RecyclerView target_look_list_view;
    OrgLookGoalListAdapter mOrgLookGoalListAdapter;
    TextView tv_time;
    LinearLayout rl_head;
    OrgTargetListModel orgTargetListModel;
    private static final String SELECT_MODEL= "select_model";
    /**
     * Use this rather than the no-argument constructor. initData reads the model from the
     * arguments under SELECT_MODEL and uses it straight away.
     */
    public static OrgGoalInfoFragment newInstance(OrgTargetListModel model){
        OrgGoalInfoFragment fragment=new OrgGoalInfoFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(SELECT_MODEL,model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Shares the detail activity's layout, so the view ids looked up below must exist in it.
        return R.layout.activity_org_goal_details;
    }

    @Override
    public OrgGoalPresent newP() {
        return new OrgGoalPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orgTargetListModel = (OrgTargetListModel)getArguments().getSerializable(SELECT_MODEL);
        tv_name = (TextView) $(R.id.tv_name);
        tv_time = (TextView) $(R.id.tv_time);
        rl_head = (LinearLayout) $(R.id.rl_head);
        tv_name.setText(orgTargetListModel.getTaskInfo().getName());
        // The period text is a fixed label followed by the start and end epoch-millisecond dates.
        // Each date is formatted as yyyy/MM/dd and the two are joined by a hyphen, as in
        // OrgGoalDetailsActivity.
        tv_time.setText("目标周期:"+JodaTimeUtils.formatMillsecondsTime(orgTargetListModel.getTaskInfo().getEvaluateStartDate(),"yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(orgTargetListModel.getTaskInfo().getEvaluateEndDate(),"yyyy/MM/dd"));
        target_look_list_view = (RecyclerView) $(R.id.target_look_list_view);
        target_look_list_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mOrgLookGoalListAdapter = new OrgLookGoalListAdapter();
        target_look_list_view.setAdapter(mOrgLookGoalListAdapter);
        mOrgLookGoalListAdapter.setNewData(orgTargetListModel.getTargetsList());
        mOrgLookGoalListAdapter.bindToRecyclerView(target_look_list_view);
        // Inflated without a parent so its hint and button can be configured before it is handed
        // to the adapter as the empty view.
        View empty_view= LayoutInflater.from(getContext()).inflate(R.layout.gola_org_empty_view,null);
        TextView tv_hint=empty_view.findViewById(R.id.tv_hint);
        TextView create_key_tasks=empty_view.findViewById(R.id.create_key_tasks);
        // Only the exact status string create shows the button and wires its dialog. Any other
        // status hides the button and shows a different hint.
        if (orgTargetListModel.getStatus().equals("create")) {
            create_key_tasks.setVisibility(View.VISIBLE);
            tv_hint.setText("建议前去网页端进行设立，流程更加直观和便捷~");
            create_key_tasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap, with the address view made visible. Its
                    // OK button only dismisses it.
                    Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
                    dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                    TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                    TextView tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
                    tv_title.setText("请前去网页端进行创建");
                    tv_hint.setText("创建目标的流程相对复杂和精准，请前去网页端进行设立");
                    ((TextView) dialog.findViewById(R.id.tv_address)).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else{
            create_key_tasks.setVisibility(View.GONE);
            tv_hint.setText("请前去web端进行设立，流程更加直观和便捷~");
        }
        // Set after bindToRecyclerView, and after the status branch has filled in the hint and
        // button.
        mOrgLookGoalListAdapter.setEmptyView(empty_view);
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the summary for this page's task and org, the same way the header does in
                // OrgGoalDetailsActivity.
                OrgSummaryInfoActivity.launch(getActivity(), orgTargetListModel.getTaskInfo(), orgTargetListModel.getOrgInfo().getOrgId());
            }
        });
    }


}
