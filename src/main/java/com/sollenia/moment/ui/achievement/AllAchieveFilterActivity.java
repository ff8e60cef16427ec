package com.sollenia.moment.ui.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AchieveRankAdapter;
import com.sollenia.moment.po.AchieveRankModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;

/**
 * The whole monthly ranking, as the achievement wall passes it.
 */
public class AllAchieveFilterActivity extends ToolBarActivity {
    private static final String BUNDLE_RANKS = "ranks";

    public static void launch(Activity activity, List<AchieveRankModel> ranks) {
        Intent intent = new Intent(activity, AllAchieveFilterActivity.class);
        intent.putExtra(BUNDLE_RANKS, ranks == null ? new ArrayList<AchieveRankModel>() : new ArrayList<>(ranks));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("全部排行");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AchieveRankAdapter adapter = new AchieveRankAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData((List<AchieveRankModel>) getIntent().getSerializableExtra(BUNDLE_RANKS));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_all_achieve_filter;
    }

    @Override
    public Object newP() {
        return null;
    }
}
