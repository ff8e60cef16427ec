/*
 * Lists the companies the user belongs to and returns the chosen one to the caller. The user list
 * and the current company id come from intent extras, and the adapter marks the row whose company
 * id matches the current one. Picking the current company just closes the screen without a result.
 * Picking another company saves it as BaseApplication's current user, sets the "is_change_company"
 * preference, and returns it under "bundle_user" with RESULT_OK.
 */
package com.sollenia.user.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.user.R;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.model.UserModel;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.StringUtils;

/**
 * 支持多个企业，进行切换的选择企业界面
 */
public class CompanySelectActivity extends ToolBarActivity {
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This is an unchecked cast of the serializable list the caller put under "key_user_list".
        List<UserModel> userList = (List<UserModel>) getIntent().getSerializableExtra("key_user_list");
        final String currCompanyId = getIntent().getStringExtra("key_company_id");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CompanyListAdapter adapter = new CompanyListAdapter(userList);
        adapter.setCurrentCompanyId(currCompanyId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, final View view, int position) {
                final UserModel model = (UserModel) baseAdapter.getItem(position);
                // For the same company the activity finishes without setResult, so the caller
                // receives RESULT_CANCELED and keeps its current display.
                if (model != null && StringUtils.isEquals(currCompanyId, model.getCompanyId())) {
                    finish();
                } else {
                    // The model is saved before finishing, so BaseApplication already reports the
                    // new company when the caller handles RESULT_OK.
                    BaseApplication.getInstance().saveNowUser(model);
                    PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_change_company", true);
                    Intent intent = new Intent();
                    intent.putExtra("bundle_user", model);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_company_select;
    }

    @Override
    public Object newP() {
        return null;
    }


    private static class CompanyListAdapter extends BaseQuickAdapter<UserModel, AutoBaseViewHolder> {

        private String mCurrentCompanyId;

        public CompanyListAdapter(List<UserModel> list) {
            super(R.layout.item_company, list);
        }

        @Override
        protected void convert(AutoBaseViewHolder t, UserModel item) {
            // The check icon shows only on the row whose company id equals mCurrentCompanyId.
            // setCurrentCompanyId is called before the adapter is attached, so the first bind
            // already uses it.
            t.setVisible(R.id.imv, StringUtils.isEquals(mCurrentCompanyId, item.getCompanyId()));
            t.setText(R.id.tv_name, item.getCompanyName());
            t.setTextColor(R.id.tv_name, Color.parseColor("#FF333333"));
        }

        public void setCurrentCompanyId(String currentCompanyId) {
            mCurrentCompanyId = currentCompanyId;
        }
    }

}
