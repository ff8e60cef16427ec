/*
 * Shows one organisation's goal, passed in whole through the launching Intent. launch serialises
 * the model into the extras, and initData reads it back. initData then sets the title and header
 * texts from the model's org info and task info, and fills a vertical list with its targets.
 * Tapping the header opens OrgSummaryInfoActivity for the same task and org id.
 */
package com.sollenia.achievements.ui.org;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.OrgLookGoalListAdapter;

import oa.library.base.ui.ToolBarActivity;
import oa.library.model.OrgTargetListModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

@Route(path = "/org/goal/details")
public class OrgGoalDetailsActivity extends ToolBarActivity  {
    TextView tv_name;
    TextView tv_org_name;
    RecyclerView target_look_list_view;
    OrgLookGoalListAdapter mOrgLookGoalListAdapter;

    TextView tv_time;
    LinearLayout rl_head;
    OrgTargetListModel orgTargetListModel;
    private static final String TARGET_MODEL= "model";
    /**
     * initData reads the model from the TARGET_MODEL key and uses it at once, so callers must use
     * this method or put the model under the same key.
     */
    public static void launch(Activity activity,OrgTargetListModel model){
        Intent intent=new Intent(activity,OrgGoalDetailsActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable(TARGET_MODEL,model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_org_goal_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The org info and task info of the model are read throughout this method, so both must be
        // set on the model passed to launch.
        orgTargetListModel = (OrgTargetListModel) getIntent().getSerializableExtra(TARGET_MODEL);
        setTitle(orgTargetListModel.getOrgInfo().getOrgName()+"的目标");
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_org_name.setText(""+orgTargetListModel.getOrgInfo().getOrgName());
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rl_head = (LinearLayout) findViewById(R.id.rl_head);
        rl_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the task info object and the org id, which OrgSummaryInfoActivity stores
                // in its own Intent for its pages.
                OrgSummaryInfoActivity.launch(OrgGoalDetailsActivity.this, orgTargetListModel.getTaskInfo(), orgTargetListModel.getOrgInfo().getOrgId());
            }
        });
        tv_name.setText(orgTargetListModel.getTaskInfo().getName());
        // The period text is a fixed label followed by the start and end dates. Each date is
        // formatted from epoch milliseconds with the pattern yyyy/MM/dd, and the two are joined by
        // a hyphen.
        tv_time.setText("目标周期:"+JodaTimeUtils.formatMillsecondsTime(orgTargetListModel.getTaskInfo().getEvaluateStartDate(),"yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(orgTargetListModel.getTaskInfo().getEvaluateEndDate(),"yyyy/MM/dd"));
        target_look_list_view = (RecyclerView) findViewById(R.id.target_look_list_view);
        target_look_list_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mOrgLookGoalListAdapter = new OrgLookGoalListAdapter();
        target_look_list_view.setAdapter(mOrgLookGoalListAdapter);
        mOrgLookGoalListAdapter.setNewData(orgTargetListModel.getTargetsList());
        mOrgLookGoalListAdapter.bindToRecyclerView(target_look_list_view);
        // The empty-view layout is set last, after the adapter has its data and has been bound to
        // the RecyclerView.
        mOrgLookGoalListAdapter.setEmptyView(R.layout.gola_org_empty_view);
    }

}
