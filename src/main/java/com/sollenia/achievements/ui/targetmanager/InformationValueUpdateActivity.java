/*
 * Shows the task targets of one evaluation model in a vertical list and lets the user submit them
 * from the toolbar. launch puts the model into the intent, and initData reads it back, attaches
 * the adapter and fills the list through showTaskTargets. The toolbar button then submits the
 * adapter's collected info strings. They are joined with "," and wrapped in square brackets, and
 * the result goes to the presenter's submitFrom.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.UpdateTargetAuditPassListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.InformationValueUpdatePresent;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.StringUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * @Description 更新信息量指标页面
 */
@Route(path = "/information/value/update")
public class InformationValueUpdateActivity extends ToolBarActivity<InformationValueUpdatePresent> {

    RecyclerView target_audit_pass_recycleView;
    UpdateTargetAuditPassListAdapter mTargetListAdapter;
    PerfEvaluateListModel model;

    /**
     * The "model" key used here must match the one initData reads back with getSerializableExtra.
     */
    public static void launch(Activity activity, PerfEvaluateListModel model) {
        Intent intent = new Intent(activity, InformationValueUpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Precondition: the activity must be started with a "model" extra, as launch does; without
        // it model is null and showTaskTargets dereferences it.
        model = (PerfEvaluateListModel) getIntent().getSerializableExtra("model");
        target_audit_pass_recycleView=findViewById(R.id.target_audit_pass_recycleView);
        target_audit_pass_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        mTargetListAdapter=new UpdateTargetAuditPassListAdapter();
        mTargetListAdapter.bindToRecyclerView(target_audit_pass_recycleView);
        target_audit_pass_recycleView.setAdapter(mTargetListAdapter);
        showTaskTargets(model);
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("提交");
        // The JSON-like array text is built at click time, so it reflects whatever the adapter
        // holds when the user taps submit.
        toolbar_submit.setOnClickListener(v -> getP().submitFrom("[" + StringUtils.joinStr(mTargetListAdapter.getInfoDatas(), ",") + "]"));
    }

    /**
     * Replaces both the stored model and the whole list contents, so calling it again swaps the
     * shown targets instead of appending to them.
     */
    public void showTaskTargets(PerfEvaluateListModel model){
        this.model=model;
        mTargetListAdapter.setNewData(this.model.getPerfEvaluateTaskTargetsModel());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_information_value_update;
    }

    @Override
    public InformationValueUpdatePresent newP() {
        return new InformationValueUpdatePresent();
    }
}
