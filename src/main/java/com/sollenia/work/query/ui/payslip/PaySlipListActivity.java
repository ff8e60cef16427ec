/*
 * Payslip list screen built on the ListActivity base with PaySlipListPresent as its presenter.
 * getBaseAdapter builds a PaySlipListAdapter with a header view, gives it payslipItems as its
 * data, and sends both a row's look action and a header tap to the details screen. onCreate adds
 * four identical entries to payslipItems after the base onCreate runs, then switches the state
 * controller to content and sets the empty-state view.
 */
package com.sollenia.work.query.ui.payslip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.work.query.R;
import com.sollenia.work.query.adapter.PaySlipListAdapter;
import com.sollenia.work.query.present.PaySlipListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class PaySlipListActivity extends ListActivity<String, PaySlipListPresent> {

    PaySlipListAdapter mPaySlipListAdapter;
    /**
     * This list object is handed to the adapter by setNewData; onCreate adds its entries after
     * super.onCreate.
     */
    List<String> payslipItems = new ArrayList<String>();
    View headView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, PaySlipListActivity.class));
    }

    //初始化
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        payslipItems.add("aaa");
        payslipItems.add("aaa");
        payslipItems.add("aaa");
        payslipItems.add("aaa");

        // Shows the content view first, then registers the image and text used when there is no
        // data.
        mXStateController.showContentView();
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无工资信息", null);


    }

    @Override
    public BaseQuickAdapter<String, AutoBaseViewHolder> getBaseAdapter() {
        mPaySlipListAdapter = new PaySlipListAdapter();

        // Inflated with a null parent, so the header's root layout params come from the adapter
        // when it is added.
        headView = LayoutInflater.from(context).inflate(R.layout.pay_slip_list_top_view, null);
        mPaySlipListAdapter.addHeaderView(headView);

        // Each row's look action opens the details screen; the clicked item is not passed to it.
        mPaySlipListAdapter.setOnItemClickListener(new PaySlipListAdapter.OnItemClickListener() {
            @Override
            public void onLookClick(String item) {
                PaySlipDetailsActivity.launch(PaySlipListActivity.this);
            }
        });
        // Tapping the header also opens the details screen.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaySlipDetailsActivity.launch(PaySlipListActivity.this);
            }
        });
        mPaySlipListAdapter.setNewData(payslipItems);
        return mPaySlipListAdapter;

    }

    @Override
    public PaySlipListPresent newP() {
        return new PaySlipListPresent();
    }
}
