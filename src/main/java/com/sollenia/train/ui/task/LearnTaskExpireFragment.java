/*
 * Shows a task whose period has ended: its start and valid-until times, the person in charge, and
 * a button to apply for re-study. The task comes from the "data" argument set by newInstance.
 * While a re-study request is under audit, the button is grey and disabled. Otherwise the button
 * opens ApplyTaskActivity.
 */
package com.sollenia.train.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;

import oa.library.base.ui.BaseFragment;
import oa.library.utils.JodaTimeUtils;

public class LearnTaskExpireFragment extends BaseFragment {

    public static LearnTaskExpireFragment newInstance(LearnTaskInfo t) {
        LearnTaskExpireFragment fragment = new LearnTaskExpireFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", t);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the task, so newInstance is the way to create this fragment.
        mLearnTaskInfo = (LearnTaskInfo) getArguments().getSerializable("data");
    }

    private TextView mStartTime;

    private TextView mEndTime;

    private TextView mtvPerson;

    private TextView mRetry;

    private LearnTaskInfo mLearnTaskInfo;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mStartTime = $(R.id.start_time);

        mEndTime = $(R.id.end_time);

        mtvPerson = $(R.id.tv_person);

        mRetry = $(R.id.retry);


    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both times are millisecond timestamps, formatted down to the minute.
        mStartTime.setText(JodaTimeUtils.formatMillsecondsTime(mLearnTaskInfo.getStartTime(),
                "yyyy-MM-dd HH:mm"));
        mEndTime.setText(JodaTimeUtils.formatMillsecondsTime(mLearnTaskInfo.getValidTime(),
                "yyyy-MM-dd HH:mm"));
        mtvPerson.setText(mLearnTaskInfo.getPrincipal());

        //重新学习
        String  progress = mLearnTaskInfo.getProgressStatus();
        // The button stays visible but is disabled while under audit, so its click listener does
        // not fire.
        if (NetApi.ProgressStatus.AUDIT.getStatus().equals(progress)) {//重新学习审核中
            mRetry.setVisibility(View.VISIBLE);
            mRetry.setText("申请审核中");
            mRetry.setBackgroundResource(R.drawable.shape_corners_disable);
            mRetry.setEnabled(false);
        } else {
            // Any progress status other than audit enables the button.
            mRetry.setVisibility(View.VISIBLE);
            mRetry.setText("申请重新学习");
            mRetry.setBackgroundResource(R.drawable.shape_corners_primary);
            mRetry.setEnabled(true);

        }
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen is started from the host activity rather than the fragment. Its
                // result therefore goes to LearnTaskDetailActivity.onActivityResult, which reloads
                // the task on RESULT_OK.
                Intent intent = new Intent(context, ApplyTaskActivity.class);
                // ApplyTaskActivity reads this task id under the same "bundle_task_id" key.
                intent.putExtra("bundle_task_id", mLearnTaskInfo.getId());
                context.startActivityForResult(intent, LearnTaskDetailActivity.DETAIL_REQUEST_CODE);

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_learn_task_expire;
    }

    @Override
    public Object newP() {
        return null;
    }
}
