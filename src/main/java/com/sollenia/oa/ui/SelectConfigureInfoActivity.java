/*
 * Shows a list of home configuration items passed in through the "model" extra and returns the
 * user's selection to the caller. The submit button copies the adapter's selected items into
 * msgIsSelectList and then goes through onBackPressed. That method always sets RESULT_OK with that
 * list, so leaving with the back key instead returns whatever the list held, which is an empty
 * list if submit was never pressed.
 */
package com.sollenia.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollenia.oa.R;
import com.sollenia.oa.adapter.HomeConfigurationMoreAdapter;
import com.sollenia.oa.po.HomeConfigurationInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;

public class SelectConfigureInfoActivity extends ToolBarActivity implements View.OnClickListener {
    RecyclerView more_recycler_view;
    TextView tv_submit;
    HomeConfigurationMoreAdapter moreAdapter;
    List<HomeConfigurationInfoModel> msgSelectList = new ArrayList<>();
    List<HomeConfigurationInfoModel> msgIsSelectList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The incoming list is shown as-is; nothing here copies it before handing it to the
        // adapter.
        msgSelectList = (List<HomeConfigurationInfoModel>) getIntent().getSerializableExtra("model");
        more_recycler_view = (RecyclerView) findViewById(R.id.more_recycler_view);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        more_recycler_view.setLayoutManager(linearLayoutManager);
        moreAdapter = new HomeConfigurationMoreAdapter();
        more_recycler_view.setAdapter(moreAdapter);
        moreAdapter.bindToRecyclerView(more_recycler_view);
        moreAdapter.setNewData(msgSelectList);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_configure_info;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Taking the selection from the adapter only on submit means the back key returns
                // the last submitted selection, not the current one.
                if (moreAdapter != null) {
                    msgIsSelectList = moreAdapter.getInfoDatas();
                }
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reuses the launching intent as the result, so its original "model" extra is overwritten
        // by the selected list under the same key.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",(Serializable)msgIsSelectList);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
