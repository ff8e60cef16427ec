/*
 * Shows a resume's details under a toolbar: a vertical RecyclerView of feedback records and a
 * feedback icon that opens ResumeFeedbackActivity. initData fills the list with two strings, sets
 * up the layout manager and hands the list to FeedbackRecordAdapter. That adapter binds only
 * whether each row shows its top line.
 */
package com.sollenia.recruitment.ui.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;

public class ResumeDetailActivity extends ToolBarActivity implements View.OnClickListener {
    RecyclerView mRecyclerView;
    FeedbackRecordAdapter mFeedbackRecordAdapter;
    List<String> list = new ArrayList<>();
    ImageView mIvFeedback;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ResumeDetailActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each string becomes one row; convert does not bind the text itself.
        list.add("a");
        list.add("v");
        mIvFeedback = (ImageView) findViewById(R.id.iv_feedback);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mIvFeedback.setOnClickListener(this);
        mFeedbackRecordAdapter = new FeedbackRecordAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // With auto-measure on, the RecyclerView can size itself from its rows when its height
        // wraps its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFeedbackRecordAdapter.setNewData(list);
        mRecyclerView.setAdapter(mFeedbackRecordAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_feedback) {
            ResumeFeedbackActivity.launch(this);
        }
    }

    public class FeedbackRecordAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public FeedbackRecordAdapter() {
            super(R.layout.resume_detail_item);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            // Hides the line above the first row and shows it on every other row. Both branches
            // set visibility because rows are recycled, and a reused row could otherwise keep a
            // hidden line. With the two rows here, row 0 has no top line and row 1 has one.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }

        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_resume_detail;
    }

    @Override
    public Object newP() {
        return null;
    }
}
