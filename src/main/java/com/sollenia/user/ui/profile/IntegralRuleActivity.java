/*
 * Shows rule entries as a list of strings supplied by IntegralRulePresent through the ListActivity
 * base. The adapter places a fixed header view above the entries.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.IntegralRuleAdapter;
import com.sollenia.user.present.IntegralRulePresent;

import java.util.List;

import oa.library.base.ui.ListActivity;

public class IntegralRuleActivity extends ListActivity<String, IntegralRulePresent> {
    IntegralRuleAdapter mIntegralRuleAdapter;
    View headView;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {
        mIntegralRuleAdapter=new IntegralRuleAdapter();
        // The header is inflated without a parent, so the layout parameters on its XML root are
        // not applied.
        headView = LayoutInflater.from(context).inflate(R.layout.integarl_rule_top_view, null);
        mIntegralRuleAdapter.addHeaderView(headView);
        return mIntegralRuleAdapter;
    }
    @Override
    public void resetList(boolean clear, boolean noMore, List<String> data) {
        super.resetList(clear, noMore, data);
      // headView is only set in getBaseAdapter, so this check covers resetList running before it.
      // After each list reset, the header is made visible again.
      if(headView!=null){
          headView.setVisibility(View.VISIBLE);
      }
    }
    @Override
    public IntegralRulePresent newP() {
        // The presenter takes no arguments, so the rules shown do not depend on any extra passed
        // to this screen.
        return new IntegralRulePresent();
    }
}
