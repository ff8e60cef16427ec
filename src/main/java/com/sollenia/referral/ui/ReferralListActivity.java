/*
 * List screen registered under the route "/referral/list". The list machinery comes from
 * ListActivity, and this class supplies the adapter and presenter. A tapped row opens
 * PositionDetailActivity with that row's model, not with an id.
 */
package com.sollenia.referral.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.referral.adapter.ReferralListAdapter;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.present.ReferralListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

@Route(path = "/referral/list")
public class ReferralListActivity extends ListActivity<ReferralPositionModel, ReferralListPresent> {
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The touch listener on the recycler view turns a simple tap into the position of the item
        // that was hit.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter item is cast to ReferralPositionModel and passed whole, so the
                // detail screen starts from the model's data.
                ReferralPositionModel positionModel = (ReferralPositionModel) adapter.getItem(position);
                PositionDetailActivity.launch(context, positionModel);
            }
        });
    }

    @Override
    public BaseQuickAdapter<ReferralPositionModel, AutoBaseViewHolder> getBaseAdapter() {
        // A fresh adapter is built each time the base class asks for one.
        return new ReferralListAdapter();
    }

    @Override
    public ReferralListPresent newP() {
        return new ReferralListPresent();
    }
}
